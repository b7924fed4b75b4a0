// Master-data replies of the sales-tracker web-service stand-in, computed from the seed.
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Seed.Brand;
import standin.Seed.Bu;
import standin.Seed.Item;
import standin.Seed.Model;
import standin.Seed.Part;
import standin.Seed.Retailer;
import standin.Seed.User;
import standin.WebServiceStandIn.Req;
import standin.WebServiceStandIn.Xml;

class Masters {
	/** The master methods, in the order GetUpdatedMasterNew lists them after GetUserMaster. */
	static final String[] METHODS = { "GetBrands", "GetBU", "GetModel", "GetRetailer", "GetRetailerBranch",
			"GetNationality", "GetDiskSpace", "GetProcessor", "GetOS", "GetMemory", "GetCompetitorBrand",
			"GetCompetitorBu", "getModelPartnumber", "GetAllRetailer", "GetAllBranch", "getMenuId", "GetAllBrands",
			"GetAllBU", "GetBrandBU", "GetAllModel" };

	/** GetMastersCountMaster's names: {name, master method, item element counted in its reply}. */
	private static final String[][] COUNTS = { { "Model", "GetModel", "Model" },
			{ "AllModels", "GetAllModel", "Model" }, { "ModelPart", "getModelPartnumber", "Model" },
			{ "Retailer", "GetRetailer", "Retailer" }, { "AllRetailer", "GetAllRetailer", "Retailer" },
			{ "RetailerBranch", "GetRetailerBranch", "Branch" }, { "AllBranch", "GetAllBranch", "Retailer" },
			{ "Brand", "GetBrands", "Brand" }, { "AllBrands", "GetAllBrands", "Brand" },
			{ "Bu", "GetBU", "BusinessUnit" }, { "AllBu", "GetAllBU", "BusinessUnit" },
			{ "ComBrand", "GetCompetitorBrand", "Brand" }, { "ComBu", "GetCompetitorBu", "BusinessUnit" },
			{ "Processor", "GetProcessor", "Item" }, { "Memory", "GetMemory", "Item" }, { "Os", "GetOS", "Item" },
			{ "Disk", "GetDiskSpace", "Item" }, { "Nationality", "GetNationality", "Nationality" },
			// No customer master is served, so nothing is counted for it.
			{ "Customer", null, null }, { "MenuId", "getMenuId", "MenuId" },
			{ "BrandBu", "GetBrandBU", "BusinessUnit" } };

	private final Seed seed;

	Masters(Seed seed) {
		this.seed = seed;
	}

	/** The reply of a master method, or null when the method is not a master. */
	String reply(String method, Req req) {
		User user = seed.userById(req.get("UserId"));
		Brand own = user == null ? null : seed.brand(user.brand);
		boolean company = seed.isCompany(req.get("CompCode"));
		Xml x = new Xml();
		switch (method) {
		case "GetBrands":
			x.open("Brands");
			if (own != null) {
				brand(x, own);
			}
			return x.end("Brands");
		case "GetCompetitorBrand":
		case "GetAllBrands":
			x.open("Brands");
			for (Brand b : seed.brands) {
				if (method.equals("GetAllBrands") ? company : (own != null && b != own)) {
					brand(x, b);
				}
			}
			return x.end("Brands");
		case "GetBU":
		case "GetCompetitorBu":
		case "GetAllBU":
		case "GetBrandBU":
			x.open("BusinessUnits");
			for (Brand b : seed.brands) {
				boolean take = method.equals("GetBU") ? b == own
						: method.equals("GetCompetitorBu") ? own != null && b != own : company;
				for (Bu bu : take ? b.bus : List.<Bu>of()) {
					x.open("BusinessUnit");
					if (!method.equals("GetAllBU")) {
						x.el("BrandCode", b.code);
					}
					x.el("BUCode", bu.code);
					if (!method.equals("GetBrandBU")) {
						x.el("BUDesc", bu.name);
					}
					if (method.equals("GetBU")) {
						x.el("Config", String.valueOf(bu.config));
					}
					x.close("BusinessUnit");
				}
			}
			return x.end("BusinessUnits");
		case "GetModel":
		case "GetAllModel":
			x.open("Models");
			for (Brand b : seed.brands) {
				for (Bu bu : (method.equals("GetModel") ? b == own : company) ? b.bus : List.<Bu>of()) {
					for (Model m : bu.models) {
						x.open("Model").el("BrandCode", b.code).el("BUCode", bu.code).el("ModelCode", m.code)
								.el("ModelDesc", m.name).close("Model");
					}
				}
			}
			return x.end("Models");
		case "getModelPartnumber":
			x.open("Models");
			for (Bu bu : own == null ? List.<Bu>of() : own.bus) {
				for (Model m : bu.models) {
					if (m.parts.isEmpty()) {
						x.open("Model").el("ModelCode", m.code).el("Partnumber", "No Partnumber").close("Model");
					}
					for (Part p : m.parts) {
						x.open("Model").el("ModelCode", m.code).el("Partnumber", p.partNumber).close("Model");
					}
				}
			}
			return x.end("Models");
		case "GetRetailer":
		case "GetAllRetailer":
			x.open("Retailers");
			for (Retailer r : seed.retailers) {
				if (method.equals("GetRetailer") ? user != null && r.code.equals(user.retailer) : company) {
					x.open("Retailer").el("RetailerCode", r.code).el("RetailerDesc", r.name).close("Retailer");
				}
			}
			return x.end("Retailers");
		case "GetRetailerBranch":
			x.open("Branches");
			Retailer mine = user == null ? null : seed.retailer(user.retailer);
			for (Item b : mine == null ? List.<Item>of() : mine.branches) {
				if (b.code.equals(user.branch)) {
					x.open("Branch").el("BranchCode", b.code).el("BranchDesc", b.name).close("Branch");
				}
			}
			return x.end("Branches");
		case "GetAllBranch":
			x.open("Branches");
			for (Retailer r : company ? seed.retailers : List.<Retailer>of()) {
				for (Item b : r.branches) {
					x.open("Retailer").el("RetailerCode", r.code).el("BranchCode", b.code).el("BranchName", b.name)
							.close("Retailer");
				}
			}
			return x.end("Branches");
		case "GetNationality":
			x.open("Nationalities");
			for (Item n : seed.nationalities) {
				x.open("Nationality").el("NationalityCode", n.code).el("NationalityDesc", n.name).close("Nationality");
			}
			return x.end("Nationalities");
		case "GetDiskSpace":
			return items(seed.disks);
		case "GetProcessor":
			return items(seed.processors);
		case "GetOS":
			return items(seed.operatingSystems);
		case "GetMemory":
			return items(seed.memories);
		case "getMenuId":
			x.open("Menus");
			List<String> menus = seed.roleMenus.get(req.get("RoleId"));
			for (String id : menus == null ? List.<String>of() : menus) {
				x.el("MenuId", id);
			}
			return x.end("Menus");
		default:
			return null;
		}
	}

	/** GetUpdatedMasterNew: GetUserMaster, then (for a known user) every master method. */
	String updatedMasters(Req req) {
		Xml x = new Xml().open("Records");
		x.open("Record").el("Master", "GetUserMaster").close("Record");
		for (String m : seed.userByName(req.get("Username")) == null ? new String[0] : METHODS) {
			x.open("Record").el("Master", m).close("Record");
		}
		return x.end("Records");
	}

	/** GetMastersCountMaster's counts: the items each master method returns for this user. */
	Map<String, Integer> counts(User user, String companyCode) {
		Req req = new Req(new Xml().open("UserDetails").el("UserId", user.id).el("CompCode", companyCode)
				.el("RoleId", user.role).end("UserDetails"));
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (String[] c : COUNTS) {
			counts.put(c[0], c[1] == null ? 0 : new Req(reply(c[1], req)).count(c[2]));
		}
		return counts;
	}

	/** GetPartnumberDetails: the configuration of a part number, as code-master descriptions. */
	String partDetails(Req req) {
		Part p = seed.isCompany(req.get("CompCode")) ? seed.part(req.get("PartNumber")) : null;
		Xml x = new Xml().open("Products");
		if (p != null) {
			x.open("ProductDetails").el("Processor", Seed.describe(seed.processors, p.processor))
					.el("Memory", Seed.describe(seed.memories, p.memory))
					.el("HardDrive", Seed.describe(seed.disks, p.hardDrive))
					.el("OperatingSystem", Seed.describe(seed.operatingSystems, p.os)).close("ProductDetails");
		}
		return x.end("Products");
	}

	private static void brand(Xml x, Brand b) {
		x.open("Brand").el("BrandCode", b.code).el("BrandDesc", b.name).close("Brand");
	}

	private static String items(List<Item> items) {
		Xml x = new Xml().open("Items");
		for (Item i : items) {
			x.open("Item").el("ItemCode", i.code).el("ItemDesc", i.name).close("Item");
		}
		return x.end("Items");
	}
}
