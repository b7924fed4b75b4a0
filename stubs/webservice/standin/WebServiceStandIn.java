// Stand-in for the sales tracker's SOAP web service (server.php): serves every web method the app
// calls, computing each reply from seed.json and from what the app sent before.
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.Seed.User;

public class WebServiceStandIn {
	private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String PATH = "/webservices/server.php";
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("M-d-yyyy");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

	/** Method names received, in order. */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** When false, TestConnection answers {"Result":"N"} and the app takes itself as offline. */
	public volatile boolean online = true;
	/** Methods answered with a SOAP fault, as a failing service would answer them. */
	public final List<String> failing = Collections.synchronizedList(new ArrayList<String>());
	/** One row per product line of each SyncProdDtlStr: the selloutDetails fields, then the product's. */
	public final List<Map<String, String>> sellouts = newList();
	/** SyncCompetitorSellout records, with their request fields. */
	public final List<Map<String, String>> competitorSales = newList();
	/** One row per StockDetails of SyncStockMultiple. */
	public final List<Map<String, String>> stock = newList();
	/** One row per Model of SyncInStoreShareMultiple: the RecordDetails fields (TranType D or I), ModelCode, Qty. */
	public final List<Map<String, String>> shares = newList();
	/** updateAttendance / updateBreak events: request fields, Event ("Punch In"...), Date (M-d-yyyy), Time (HH:mm). */
	public final List<Map<String, String>> attendance = newList();
	/** UploadPhoto requests, with their fields. */
	public final List<Map<String, String>> photos = newList();
	/** SyncSystemError reports: UserId, IMEI, ErrorDesc. */
	public final List<Map<String, String>> errors = newList();

	private final Seed seed;
	private final Masters masters;
	private HttpServer server;

	private WebServiceStandIn(Seed seed) {
		this.seed = seed;
		this.masters = new Masters(seed);
	}

	public static WebServiceStandIn start() {
		WebServiceStandIn s = new WebServiceStandIn(Seed.load("/standin/seed.json"));
		try {
			s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		s.server.createContext(PATH, s::handle);
		s.server.start();
		System.setProperty("webservice.url", "http://127.0.0.1:" + s.server.getAddress().getPort() + PATH);
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	// ---- SOAP ----

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String xml;
		try {
			String[] req = readSoap(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
			if (req[0] == null) {
				throw new IllegalArgumentException("no method in request");
			}
			calls.add(req[0]);
			String reply = failing.contains(req[0]) ? null : answer(req[0], req[1]);
			if (reply == null) {
				throw new IllegalArgumentException("unknown method " + req[0]);
			}
			xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV_NS
					+ "\"><SOAP-ENV:Body><ns1:" + req[0] + "Response xmlns:ns1=\"http://soap.example/webservices\"><return>"
					+ escape(reply) + "</return></ns1:" + req[0] + "Response></SOAP-ENV:Body></SOAP-ENV:Envelope>";
		} catch (Exception e) {
			status = 500;
			xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV_NS
					+ "\"><SOAP-ENV:Body><SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>"
					+ escape(String.valueOf(e.getMessage())) + "</faultstring></SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>";
		}
		byte[] out = xml.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** {method, paramStr} of a SOAP request; paramStr null when absent. Falls back to string search. */
	static String[] readSoap(String body) {
		try {
			Document doc = parse(new InputSource(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))), true);
			Element first = firstChild((Element) doc.getElementsByTagNameNS(ENV_NS, "Body").item(0));
			String param = null;
			for (Node n = first.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && "paramStr".equals(n.getLocalName())) {
					param = n.getTextContent();
				}
			}
			return new String[] { first.getLocalName(), param };
		} catch (Exception e) {
			Matcher m = Pattern.compile("<(?:[\\w.-]+:)?Body[^>]*>\\s*<(?:[\\w.-]+:)?([\\w.-]+)").matcher(body);
			int from = body.indexOf("<paramStr>"), to = body.lastIndexOf("</paramStr>");
			String param = from >= 0 && to > from ? unescape(body.substring(from + "<paramStr>".length(), to)) : null;
			return new String[] { m.find() ? m.group(1) : null, param };
		}
	}

	private String answer(String method, String p) {
		String param = p == null ? "" : p;
		switch (method) {
		case "TestConnection":
			return result(online ? "Y" : "N");
		case "CheckIMEI":
			return checkImei(new Req(param));
		case "UpdateIMEI":
			return updateImei(json(param));
		case "GetUserMaster":
			return userMaster(new Req(param));
		case "SyncSystemError":
			return systemError(new Req(param));
		case "GetUpdatedMasterNew":
			return masters.updatedMasters(new Req(param));
		case "GetMastersCountMaster":
			return mastersCount(json(param));
		case "GetPartnumberDetails":
			return masters.partDetails(new Req(param));
		case "SyncProdDtlStr":
			return success(syncSellout(new Req(param)));
		case "SyncCompetitorSellout":
			return success(syncRecords(new Req(param), "selloutDetails", "selloutDetails", competitorSales, "BrandCode", "qty"));
		case "SyncStockMultiple":
			return success(syncRecords(new Req(param), "StockData", "StockDetails", stock, "ModelCode", "qty"));
		case "SyncInStoreShareMultiple":
			return success(syncShares(new Req(param)));
		case "updateAttendance":
			return result(attendance(json(param), "Punch In", "Punch Out") ? "Success" : "Failed");
		case "updateBreak":
			return result(attendance(json(param), "Break Start", "Break End") ? "Success" : "Failed");
		case "getTodayAttendance":
			return todayAttendance(json(param));
		case "getPromReport":
			return promReport(json(param));
		case "getSnapShotData":
			return snapshot(json(param));
		case "UploadPhoto":
			return result(uploadPhoto(json(param)) ? "Success" : "Failed");
		default:
			return masters.reply(method, new Req(param));
		}
	}

	// ---- device and account ----

	private String checkImei(Req req) {
		boolean known = false;
		for (User u : seed.users) {
			known |= !req.get("UserIMEI").isEmpty() && req.get("UserIMEI").equals(u.imei);
		}
		return new Xml().open("Users").open("UserProfile").el("UserAvailable", known ? "yes" : "no")
				.close("UserProfile").end("Users");
	}

	private String updateImei(JsonObject o) {
		if (o == null) {
			return result("Failed");
		}
		User u = seed.userByName(str(o, "UserName"));
		String imei = str(o, "IMEI");
		if (u == null || !u.password.equals(str(o, "Password")) || !u.email.equalsIgnoreCase(str(o, "Email"))
				|| imei.isEmpty() || imei.equals("null")) {
			return result("Invalid");
		}
		u.imei = imei;
		return result("Updated");
	}

	private String userMaster(Req req) {
		User u = seed.userByName(req.get("Username"));
		Xml x = new Xml().open("Users").open("UserDetails").el("UserStatus", u == null ? "no" : "yes");
		if (u != null) {
			x.el("Active", u.active).el("UserId", u.id).el("Username", u.name).el("Password", u.password)
					.el("IMEIVal", u.imei).el("CountryCode", u.country).el("RetailerCode", u.retailer)
					.el("BranchCode", u.branch).el("BrandCode", u.brand).el("Currency", u.currency)
					.el("CompCode", seed.company.code).el("Role", u.role);
		}
		return x.close("UserDetails").end("Users");
	}

	private String systemError(Req req) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (String f : new String[] { "UserId", "IMEI", "ErrorDesc" }) {
			row.put(f, req.get(f));
		}
		boolean ok = !row.get("ErrorDesc").isEmpty();
		if (ok) {
			errors.add(row);
		}
		return success(ok);
	}

	private String mastersCount(JsonObject o) {
		JsonArray data = new JsonArray();
		User u = o == null ? null : seed.userById(str(o, "UserId"));
		if (u != null) {
			for (Map.Entry<String, Integer> c : masters.counts(u, str(o, "CompanyCode")).entrySet()) {
				JsonObject item = new JsonObject();
				item.addProperty("Masters", c.getKey());
				item.addProperty("MastersCount", String.valueOf(c.getValue()));
				data.add(item);
			}
		}
		JsonObject reply = new JsonObject();
		reply.add("Data", data);
		return reply.toString();
	}

	// ---- sell-out, competitor, stock and shares ----

	private boolean syncSellout(Req req) {
		Element root = req.root("selloutDetails");
		if (root == null || seed.userById(req.get("UserId")) == null || date(req.get("InvoiceDate")) == null) {
			return false;
		}
		Map<String, String> head = new LinkedHashMap<String, String>();
		List<Element> products = new ArrayList<Element>();
		for (Element e : children(root)) {
			if (e.getTagName().equals("Product")) {
				products.add(e);
			} else {
				head.put(e.getTagName(), e.getTextContent().trim());
			}
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Element product : products) {
			Map<String, String> row = new LinkedHashMap<String, String>(head);
			flatten(product, row);
			if (seed.model(row.get("ModelCode")) == null || integer(row.get("Quantity")) <= 0) {
				return false;
			}
			rows.add(row);
		}
		sellouts.addAll(rows);
		return !rows.isEmpty();
	}

	/** Stores each record element (or the root itself) whose key is set and count is a whole number. */
	private static boolean syncRecords(Req req, String rootName, String recordName, List<Map<String, String>> store,
			String key, String count) {
		Element root = req.root(rootName);
		if (root == null) {
			return false;
		}
		List<Element> records = rootName.equals(recordName) ? List.of(root) : children(root);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Element record : records) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			flatten(record, row);
			if (!record.getTagName().equals(recordName) || row.getOrDefault(key, "").isEmpty()
					|| integer(row.get(count)) < 0) {
				return false;
			}
			rows.add(row);
		}
		store.addAll(rows);
		return !rows.isEmpty();
	}

	private boolean syncShares(Req req) {
		Element root = req.root("InStoreDisplayShareData");
		if (root == null) {
			return false;
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Element record : children(root)) {
			Map<String, String> head = new LinkedHashMap<String, String>();
			List<Element> models = new ArrayList<Element>();
			for (Element e : children(record)) {
				if (e.getTagName().equals("Models")) {
					models.addAll(children(e));
				} else {
					head.put(e.getTagName(), e.getTextContent().trim());
				}
			}
			if (!record.getTagName().equals("RecordDetails") || !head.getOrDefault("TranType", "").matches("[DI]")
					|| models.isEmpty()) {
				return false;
			}
			for (Element model : models) {
				Map<String, String> row = new LinkedHashMap<String, String>(head);
				flatten(model, row);
				if (row.getOrDefault("ModelCode", "").isEmpty() || integer(row.get("Qty")) < 0) {
					return false;
				}
				rows.add(row);
			}
		}
		shares.addAll(rows);
		return !rows.isEmpty();
	}

	// ---- attendance, reports, photos ----

	private boolean attendance(JsonObject o, String start, String end) {
		if (o == null || seed.userByName(str(o, "Username")) == null || !str(o, "Type").matches("[12]")) {
			return false;
		}
		Map<String, String> row = fields(o);
		LocalDateTime now = LocalDateTime.now();
		row.put("Event", str(o, "Type").equals("1") ? start : end);
		row.put("Date", now.format(DATE));
		row.put("Time", now.format(TIME));
		attendance.add(row);
		return true;
	}

	private String todayAttendance(JsonObject o) {
		JsonArray list = new JsonArray();
		String today = LocalDate.now().format(DATE);
		synchronized (attendance) {
			for (Map<String, String> a : attendance) {
				if (o != null && a.get("Username").equalsIgnoreCase(str(o, "Username")) && a.get("Date").equals(today)) {
					JsonObject item = new JsonObject();
					item.addProperty("Type", a.get("Event"));
					item.addProperty("Time", a.get("Time"));
					list.add(item);
				}
			}
		}
		return list.toString();
	}

	private String promReport(JsonObject o) {
		LocalDate from = o == null ? null : date(str(o, "FromDate")), to = o == null ? null : date(str(o, "ToDate"));
		Map<String, Object[]> lines = new LinkedHashMap<String, Object[]>();
		synchronized (sellouts) {
			for (Map<String, String> s : sellouts) {
				LocalDate d = date(s.get("InvoiceDate"));
				if (from == null || to == null || !s.get("UserId").equals(str(o, "Promoter")) || d.isBefore(from)
						|| d.isAfter(to)) {
					continue;
				}
				String key = d + "|" + s.get("BUCode") + "|" + s.get("ModelCode");
				Object[] line = lines.computeIfAbsent(key, k -> new Object[] { d, s.get("BUCode"), s.get("ModelCode"), 0 });
				line[3] = (Integer) line[3] + integer(s.get("Quantity"));
			}
		}
		List<Object[]> sorted = new ArrayList<Object[]>(lines.values());
		sorted.sort(Comparator.comparing(l -> (LocalDate) l[0]));
		JsonArray list = new JsonArray();
		for (Object[] l : sorted) {
			Object[] bu = seed.bu((String) l[1]);
			JsonObject item = new JsonObject();
			item.addProperty("Date", ((LocalDate) l[0]).format(DATE));
			item.addProperty("BU", bu == null ? (String) l[1] : ((Seed.Bu) bu[1]).name);
			item.addProperty("Model", seed.model((String) l[2]).name);
			item.addProperty("Quantity", String.valueOf(l[3]));
			list.add(item);
		}
		return list.toString();
	}

	private String snapshot(JsonObject o) {
		User u = o == null ? null : seed.userById(str(o, "UserId"));
		if (u == null || u.monthTarget <= 0) {
			return "No Target";
		}
		LocalDate today = LocalDate.now();
		int totalDays = today.lengthOfMonth(), elapsed = today.getDayOfMonth();
		boolean byValue = !"Volume".equalsIgnoreCase(u.targetBasedOn);
		double[] perDay = new double[elapsed + 1];
		synchronized (sellouts) {
			for (Map<String, String> s : sellouts) {
				LocalDate d = date(s.get("InvoiceDate"));
				if (s.get("UserId").equals(u.id) && d.getYear() == today.getYear() && d.getMonth() == today.getMonth()
						&& d.getDayOfMonth() <= elapsed) {
					perDay[d.getDayOfMonth()] += byValue ? value(s) : integer(s.get("Quantity"));
				}
			}
		}
		JsonArray days = new JsonArray();
		double actual = 0;
		for (int day = 1; day <= elapsed; day++) {
			actual += perDay[day];
			JsonObject item = new JsonObject();
			item.addProperty("Day", day);
			item.addProperty("Sales", number(actual));
			days.add(item);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("SalesPercentage", number(actual / u.monthTarget * 100));
		reply.addProperty("ActualSales", number(actual));
		reply.addProperty("Target", number(u.monthTarget));
		reply.addProperty("ProjectedLanding", number(actual / elapsed * totalDays));
		reply.addProperty("Remaining", totalDays - elapsed);
		reply.addProperty("TotalDays", totalDays);
		reply.addProperty("TargetBasedOn", byValue ? "Value" : "Volume");
		reply.add("DayViseSales", days);
		return reply.toString();
	}

	private boolean uploadPhoto(JsonObject o) {
		if (o == null || seed.userById(str(o, "UserId")) == null || str(o, "ImageData").isEmpty()) {
			return false;
		}
		photos.add(fields(o));
		return true;
	}

	// ---- helpers ----

	private static List<Map<String, String>> newList() {
		return Collections.synchronizedList(new ArrayList<Map<String, String>>());
	}

	private static String result(String value) {
		JsonObject o = new JsonObject();
		o.addProperty("Result", value);
		return o.toString();
	}

	private static String success(boolean ok) {
		return new Xml().open("Result").el("Success", ok ? "y" : "n").end("Result");
	}

	private static LocalDate date(String s) {
		try {
			return LocalDate.parse(s.trim().replace('/', '-'), DATE);
		} catch (Exception e) {
			return null;
		}
	}

	/** A whole number, or -1. */
	private static int integer(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/** A sell-out line's value: TotalPrice, else Quantity times UnitPrice. */
	private static double value(Map<String, String> s) {
		try {
			return Double.parseDouble(s.get("TotalPrice").trim());
		} catch (Exception e) {
			try {
				return integer(s.get("Quantity")) * Double.parseDouble(s.get("UnitPrice").trim());
			} catch (Exception e2) {
				return 0;
			}
		}
	}

	/** A plain number with at most two decimals (no exponent). */
	private static BigDecimal number(double d) {
		return new BigDecimal(BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
	}

	private static JsonObject json(String s) {
		try {
			return JsonParser.parseString(s).getAsJsonObject();
		} catch (Exception e) {
			return null;
		}
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
	}

	private static Map<String, String> fields(JsonObject o) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (String key : o.keySet()) {
			row.put(key, str(o, key));
		}
		return row;
	}

	private static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static Element firstChild(Element parent) {
		return children(parent).get(0);
	}

	/** Puts the trimmed text of every leaf element under e into row, by tag name. */
	private static void flatten(Element e, Map<String, String> row) {
		List<Element> kids = children(e);
		if (kids.isEmpty()) {
			row.put(e.getTagName(), e.getTextContent().trim());
		}
		for (Element k : kids) {
			flatten(k, row);
		}
	}

	/** Parses quietly: a malformed document throws without being printed. */
	private static Document parse(InputSource in, boolean namespaces) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(namespaces);
		DocumentBuilder db = dbf.newDocumentBuilder();
		db.setErrorHandler(new DefaultHandler());
		return db.parse(in);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream i = in) {
			return i.readAllBytes();
		}
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String unescape(String s) {
		Matcher m = Pattern.compile("&(lt|gt|quot|apos|amp|#x[0-9a-fA-F]+|#[0-9]+);").matcher(s);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			String g = m.group(1);
			String c = g.equals("lt") ? "<" : g.equals("gt") ? ">" : g.equals("quot") ? "\"" : g.equals("apos") ? "'"
					: g.equals("amp") ? "&" : new String(Character.toChars(g.startsWith("#x")
							? Integer.parseInt(g.substring(2), 16) : Integer.parseInt(g.substring(1))));
			m.appendReplacement(sb, Matcher.quoteReplacement(c));
		}
		return m.appendTail(sb).toString();
	}

	/** A request string read as XML; field reads fall back to string search when it is not well-formed. */
	static class Req {
		final String raw;
		final Document doc;

		Req(String raw) {
			this.raw = raw == null ? "" : raw;
			Document d = null;
			try {
				d = parse(new InputSource(new StringReader(this.raw.trim())), false);
			} catch (Exception e) {
				d = null;
			}
			this.doc = d;
		}

		/** The trimmed text of the first element with this name, or "". */
		String get(String tag) {
			if (doc != null) {
				Node n = doc.getElementsByTagName(tag).item(0);
				return n == null ? "" : n.getTextContent().trim();
			}
			int from = raw.indexOf("<" + tag + ">"), to = raw.lastIndexOf("</" + tag + ">");
			return from >= 0 && to > from ? raw.substring(from + tag.length() + 2, to).trim() : "";
		}

		/** The document element when the request is well-formed and has this name, else null. */
		Element root(String name) {
			return doc != null && doc.getDocumentElement().getTagName().equals(name) ? doc.getDocumentElement() : null;
		}

		int count(String tag) {
			return doc == null ? 0 : doc.getElementsByTagName(tag).getLength();
		}
	}

	/** Builds a reply XML string; empty values are left out, as the client cannot read empty elements. */
	static class Xml {
		private final StringBuilder sb = new StringBuilder();

		Xml open(String tag) {
			sb.append('<').append(tag).append('>');
			return this;
		}

		Xml close(String tag) {
			sb.append("</").append(tag).append('>');
			return this;
		}

		Xml el(String tag, String value) {
			if (value != null && !value.isEmpty()) {
				open(tag);
				sb.append(escape(value));
				close(tag);
			}
			return this;
		}

		String end(String tag) {
			return close(tag).sb.toString();
		}
	}
}
