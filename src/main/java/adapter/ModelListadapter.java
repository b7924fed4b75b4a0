/*
 * Shows a list of models, each row with its model, brand and business-unit text and a checkbox,
 * and keeps a favouritemodels table in step with the checkboxes through ConnectDb. getView binds a
 * row and attaches a listener. Checking a row looks up its brand_code and bu_code in allmodels.
 * When no favourite with that id and bu_code exists, it inserts one and drops the row from the
 * four parallel lists, so the model leaves this list. Unchecking deletes the matching favourite.
 * Row widgets, the SQL text and the looked-up values live in fields shared by every row, so each
 * listener call reads its own row's values before using them.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.Torvivik.salestracker.R;

import java.util.ArrayList;

import offlineDB.ConnectDb;

public class ModelListadapter extends BaseAdapter {
	Context ctx;
	LayoutInflater lInflater;
	/**
	 * modelList, idList, brandList and buList are parallel: index i of each describes the same
	 * row, and getView reads all four at one position, so they must stay the same length.
	 */
	ArrayList<String> modelList = new ArrayList<String>();
	ArrayList<String> brandList = new ArrayList<String>();
	ArrayList<String> buList = new ArrayList<String>();
	/**
	 * Names of checked rows; a name is added on each check and removed by value on uncheck.
	 */
	ArrayList<String> checkmodelList = new ArrayList<String>();
	ArrayList<String> idList = new ArrayList<String>();
	/**
	 * Ids of checked rows. getView uses it to set a recycled checkbox, and the listener uses it so
	 * only the first check of an id reaches the favourites table.
	 */
	ArrayList<String> checkidList = new ArrayList<String>();
	ArrayList<String> positionList = new ArrayList<String>();
	ArrayList<Boolean> checked = new ArrayList<Boolean>();
	/**
	 * These point at the widgets of whichever row was bound last, not at any one row.
	 */
	TextView model, brand, bu;
	CheckBox check;
	String sql;
	String modelName, modelId,brandcode,bucode;
	Intent redirect;
	int checkcount = 0;
	Integer realPosition;
	ConnectDb dbObj;
	/**
	 * Sized once from the list length at construction.
	 */
	boolean[] itemChecked;

	public ModelListadapter(Context ctx, ArrayList<String> model,
			ArrayList<String> modelId, ArrayList<String> brand,
			ArrayList<String> bu) {
		this.ctx = ctx;
		// The lists are kept by reference, not copied, so rows removed here also leave the
		// caller's lists.
		this.modelList = model;
		this.idList = modelId;
		this.brandList = brand;
		this.buList = bu;
		lInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemChecked = new boolean[modelList.size()];
		this.notifyDataSetChanged();
	}

	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeSql(String value) {
		// For example "Joe's" becomes "Joe''s"; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public int getCount() {
		return modelList.size();
	}

	@Override
	public Object getItem(int position) {
		return modelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row view is reused as it is; only a null convertView is inflated.
		if (view == null) {
			view = lInflater.inflate(R.layout.listitemmodels, parent, false);
		}
		model = (TextView) view.findViewById(R.id.models);
		brand = (TextView) view.findViewById(R.id.brand);
		bu = (TextView) view.findViewById(R.id.bu);
		model.setText(modelList.get(position));
		brand.setText(brandList.get(position));
		bu.setText(buList.get(position));
		check = (CheckBox) view.findViewById(R.id.checkModels);
		check.setTag(new Integer(position));
		// The listener reads dbObj when it fires, so it uses the instance from the latest bind,
		// not necessarily the one made for this row.
		dbObj = new ConnectDb(ctx);

		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				realPosition = (Integer) buttonView.getTag();
				itemChecked[position] = isChecked;
				if (isChecked) {
					modelName = modelList.get(position);
					checkmodelList.add(modelList.get(position));
					modelId = idList.get(position);
					// Both codes come from allmodels, matched on id and model_desc, with any quote
					// in either value doubled by escapeSql.
					brandcode = dbObj
							.GetIdValue("select brand_code from allmodels where id='"
									+ escapeSql(modelId)
									+ "' and model_desc='"
									+ escapeSql(modelName)
									+ "'");
					bucode = dbObj
							.GetIdValue("select bu_code from allmodels where id='"
									+ escapeSql(modelId)
									+ "' and model_desc='"
									+ escapeSql(modelName)
									+ "'");
					// A repeat check of an id already in checkidList stops here, after its name
					// was added to checkmodelList.
					if (!checkidList.contains(modelId)) {
						checkidList.add(idList.get(position));
						buttonView.setButtonDrawable(R.drawable.star_yellow);
						sql = "select id from favouritemodels where id='"
								+ escapeSql(modelId) + "' and bu_code='" + escapeSql(bucode) + "'";
						// The insert below runs only when sqlAffected reports 0 for this select on
						// id and bu_code.
						checkcount = dbObj.sqlAffected(sql);
						if (checkcount == 0) {
							modelName = modelList.get(position);
							modelId = idList.get(position);
							brandcode = dbObj
									.GetIdValue("select brand_code from allmodels where id='"
											+ escapeSql(modelId)
											+ "' and model_desc='"
											+ escapeSql(modelName) + "'");
							bucode = dbObj
									.GetIdValue("select bu_code from allmodels where id='"
											+ escapeSql(modelId)
											+ "' and model_desc='"
											+ escapeSql(modelName) + "'");
							// Stores the id, name and the two looked-up codes, each escaped, as
							// one favourite.
							sql = "insert into favouritemodels(id,modelname,brand_code,bu_code) values('"
									+ escapeSql(modelId)
									+ "','"
									+ escapeSql(modelName)
									+ "','"
									+ escapeSql(brandcode)
									+ "','" + escapeSql(bucode) + "')";
							dbObj.insertSql(sql);
							// Removing index position from all four lists keeps them aligned, and
							// notifyDataSetChanged redraws the list without the new favourite.
							modelList.remove(position);
							idList.remove(position);
							brandList.remove(position);
							buList.remove(position);
							notifyDataSetChanged();
						}
					}

				} else {

					// The fields are shared by all rows, so this row's id and name are read before
					// the lookups.
					modelName = modelList.get(position);
					modelId = idList.get(position);
					brandcode = dbObj
							.GetIdValue("select brand_code from allmodels where id='"
									+ escapeSql(modelId)
									+ "' and model_desc='"
									+ escapeSql(modelName)
									+ "'");
					bucode = dbObj
							.GetIdValue("select bu_code from allmodels where id='"
									+ escapeSql(modelId)
									+ "' and model_desc='"
									+ escapeSql(modelName)
									+ "'");
					// The gray star marks the row as no longer a favourite; the name and id are
					// removed by value, so only their first match goes.
					buttonView.setButtonDrawable(R.drawable.star_gray);
					checkmodelList.remove(modelList.get(position));
					checkidList.remove(idList.get(position));
					// Deletes by the same id and bu_code pair that the existence check before the
					// insert uses.
					sql = "delete from favouritemodels where id='" + escapeSql(modelId)
							+ "' and bu_code='" + escapeSql(bucode) + "'";
					dbObj.sqlAffected(sql);

				}

			}
		});

		// checkidList holds String ids, so this row's id is looked for. This runs after the
		// listener is attached, so unchecking a recycled checked row fires the unchecked branch
		// for this row's own id and bu_code.
		if (checkidList.contains(idList.get(position))) {
			check.setChecked(true);
		} else {
			check.setChecked(false);
		}

		return view;
	}

}
