/*
 * Builds, from SAX parse events, a list with one map per Model element, holding that element's
 * ModelCode and Partnumber text under those keys. startElement makes a fresh holder per Model and
 * raises a flag for each child tag, characters appends text while a flag is up, and endElement
 * lowers the flag or, at the Model end tag, copies the holder into a new map. Tag names are
 * matched case-insensitively on the qualified name.
 */
package mirivia;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ModelParserHandler extends DefaultHandler{
	 

	  boolean vparsermodelcode = false;
	  boolean vparaserpartnumber = false;
	 
	    private ParserSetterGetter parser = null;
	    private ArrayList<HashMap<String, String>> listParserModelPartnumber = null;
	    private HashMap<String, String> tempHashMap = null;
	 
	    /**
	     * Stays null until the first Model start tag, so a document without Model elements gives
	     * null, not an empty list.
	     */
	    public ArrayList<HashMap<String, String>> getListValues() {
	        return listParserModelPartnumber;
	    }
	 
	 
	    public void characters(char[] ch, int start, int length)throws SAXException {
	 
	 
	        // The text of one element may come in several chunks: each is appended until its end tag.
	        if (vparsermodelcode) {
	            String code = parser.getParsermodelCode();
	            parser.setParsermodelCode((code == null ? "" : code) + new String(ch, start, length));
	        }
	 
	        if (vparaserpartnumber) {
	            String partnumber = parser.getParserpartnumber();
	            parser.setParserpartnumber((partnumber == null ? "" : partnumber) + new String(ch, start, length));
	        }
	 
	       
	         
	    }
	 
	    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
	        if (qName.equalsIgnoreCase("Model")) {
	            parser = new ParserSetterGetter();
	            if (listParserModelPartnumber == null)
	                listParserModelPartnumber = new ArrayList<HashMap<String, String>>();
	 
	        } else if (qName.equalsIgnoreCase("ModelCode")) {
	            vparsermodelcode = true;
	        } else if (qName.equalsIgnoreCase("Partnumber")) {
	            vparaserpartnumber = true;
	        } 
	 
	    }
	 
	    public void endElement(String uri, String localName, String qName) throws SAXException {
	        if (qName.equalsIgnoreCase("Model")) {
	            tempHashMap = new HashMap<String, String>();
	            tempHashMap.put("ModelCode", parser.getParsermodelCode());
	            // A Model with no Partnumber child stores null here; the same holds for ModelCode.
	            tempHashMap.put("Partnumber", parser.getParserpartnumber());
	             
	             
	            listParserModelPartnumber.add(tempHashMap);
	        } else if (qName.equalsIgnoreCase("ModelCode")) {
	            vparsermodelcode = false;
	        } else if (qName.equalsIgnoreCase("Partnumber")) {
	            vparaserpartnumber = false;
	        } 
	    }
	 
	}
