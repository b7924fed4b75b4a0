// Seed data model of the sales-tracker web-service stand-in (loaded from seed.json).
package standin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

public class Seed {
	public static class Item {
		public String code, name;
	}

	public static class Part {
		public String partNumber, processor, memory, hardDrive, os;
	}

	public static class Model {
		public String code, name;
		public List<Part> parts = new ArrayList<Part>();
	}

	public static class Bu {
		public String code, name;
		public int config;
		public List<Model> models = new ArrayList<Model>();
	}

	public static class Brand {
		public String code, name;
		public List<Bu> bus = new ArrayList<Bu>();
	}

	public static class Retailer {
		public String code, name;
		public List<Item> branches = new ArrayList<Item>();
	}

	public static class User {
		public String id, name, password, email, imei, role, brand, retailer, branch, currency, country, active;
		public double monthTarget;
		public String targetBasedOn;
	}

	public Item company;
	public List<Brand> brands;
	public List<Retailer> retailers;
	public List<Item> nationalities, processors, memories, disks, operatingSystems;
	public Map<String, List<String>> roleMenus;
	public List<User> users;

	static Seed load(String resource) {
		try (Reader r = new InputStreamReader(Seed.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(r, Seed.class);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read seed " + resource, e);
		}
	}

	User userById(String id) {
		for (User u : users) {
			if (u.id.equals(trim(id))) {
				return u;
			}
		}
		return null;
	}

	User userByName(String name) {
		for (User u : users) {
			if (u.name.equalsIgnoreCase(trim(name))) {
				return u;
			}
		}
		return null;
	}

	Brand brand(String code) {
		for (Brand b : brands) {
			if (b.code.equals(trim(code))) {
				return b;
			}
		}
		return null;
	}

	Retailer retailer(String code) {
		for (Retailer r : retailers) {
			if (r.code.equals(trim(code))) {
				return r;
			}
		}
		return null;
	}

	/** The BU with this code and its brand, as {brand, bu}, or null. */
	Object[] bu(String code) {
		for (Brand b : brands) {
			for (Bu bu : b.bus) {
				if (bu.code.equals(trim(code))) {
					return new Object[] { b, bu };
				}
			}
		}
		return null;
	}

	Model model(String code) {
		for (Brand b : brands) {
			for (Bu bu : b.bus) {
				for (Model m : bu.models) {
					if (m.code.equals(trim(code))) {
						return m;
					}
				}
			}
		}
		return null;
	}

	Part part(String partNumber) {
		for (Brand b : brands) {
			for (Bu bu : b.bus) {
				for (Model m : bu.models) {
					for (Part p : m.parts) {
						if (p.partNumber.equalsIgnoreCase(trim(partNumber))) {
							return p;
						}
					}
				}
			}
		}
		return null;
	}

	boolean isCompany(String code) {
		return company.code.equals(trim(code));
	}

	static String describe(List<Item> items, String code) {
		for (Item i : items) {
			if (i.code.equals(code)) {
				return i.name;
			}
		}
		return null;
	}

	static String trim(String s) {
		return s == null ? "" : s.trim();
	}
}
