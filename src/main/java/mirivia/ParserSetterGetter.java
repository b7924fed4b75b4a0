/*
 * Carries the ModelCode and Partnumber text of the Model element being parsed, built up piece by
 * piece through its setters.
 */
package mirivia;

public class ParserSetterGetter {
	String ParsermodelCode;
	String Parserpartnumber;

	public String getParsermodelCode() {
		return ParsermodelCode;
	}

	public void setParsermodelCode(String parsermodelCode) {
		ParsermodelCode = parsermodelCode;
	}

	public String getParserpartnumber() {
		return Parserpartnumber;
	}

	public void setParserpartnumber(String parserpartnumber) {
		Parserpartnumber = parserpartnumber;
	}
}
