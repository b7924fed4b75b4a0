/*
 * Shows the favourite models as rows of model, brand and business-unit text with a checkbox, with
 * the checkbox working the other way round from ModelListadapter. Checking a row deletes every
 * favourite with its id and drops the row from the four parallel lists. Unchecking it inserts the
 * model into favouritemodels when no favourite with that id exists. Both branches look up
 * brand_code and bu_code in allmodels by id and model_desc through ConnectDb. Row widgets, the SQL
 * text and the looked-up values are fields shared by all rows, so each listener call reads its own
 * row's id and name first.
 */
package adapter;

import android.content.Context;
import android.util.Log;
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

public class SelectedModelListAdapter extends BaseAdapter {
	Context ctx;
	LayoutInflater lInflater;
	/**
	 * modelList, idList, brandList and buList are parallel by index; getView reads all four at one
	 * position, so they must stay the same length.
	 */
	ArrayList<String> modelList = new ArrayList<String>();
	ArrayList<String> checkmodelList = new ArrayList<String>();
	ArrayList<String> idList = new ArrayList<String>();
	ArrayList<String> brandList = new ArrayList<String>();
	ArrayList<String> buList = new ArrayList<String>();
	/**
	 * Ids of checked rows; the checked branch acts only when the id is not yet in it.
	 */
	ArrayList<String> checkidList = new ArrayList<String>();
	TextView model, brand, bu;
	CheckBox check;
	String sql;
	int checkcount = 0;
	String modelName, modelId, brandCode, buCode;
	ConnectDb dbObj;
	boolean[] itemChecked;

	public SelectedModelListAdapter(Context ctx, ArrayList<String> model,
			ArrayList<String> modelId, ArrayList<String> brand,
			ArrayList<String> bu) {
		this.ctx = ctx;
		this.modelList = model;
		// The lists are kept by reference, not copied, so rows removed here also leave the
		// caller's lists.
		this.idList = modelId;
		this.brandList = brand;
		this.buList = bu;
		lInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemChecked = new boolean[modelList.size()];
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
		if (view == null) {
			view = lInflater.inflate(R.layout.listitemselectedmodels, parent,
					false);
		}
		model = (TextView) view.findViewById(R.id.models);
		brand = (TextView) view.findViewById(R.id.brand);
		bu = (TextView) view.findViewById(R.id.bu);
		model.setText(modelList.get(position));
		brand.setText(brandList.get(position));
		bu.setText(buList.get(position));
		check = (CheckBox) view.findViewById(R.id.checkModels);
		// The listener reads dbObj when it fires, so it uses the instance from the latest bind.
		dbObj = new ConnectDb(ctx);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				itemChecked[position] = isChecked;
				// Unchecked means the row should be a favourite; its id and name are read into the
				// shared fields before the lookups use them.
				if (isChecked == false) {
						modelName = modelList.get(position);
						modelId = idList.get(position);
						
						brandCode = dbObj
								.GetIdValue("select brand_code from allmodels where id='"
										+ escapeSql(modelId)
										+ "' and model_desc='"
										+ escapeSql(modelName) + "'");
						buCode = dbObj
								.GetIdValue("select bu_code from allmodels where id='"
										+ escapeSql(modelId)
										+ "' and model_desc='"
										+ escapeSql(modelName) + "'");
						// Removed by value, so only the first matching name and id go.
						checkmodelList.remove(modelList.get(position));
						checkidList.remove(idList.get(position));
						buttonView.setButtonDrawable(R.drawable.star_yellow);

						// Here the existence check keys on id alone, whatever the bu_code.
						sql = "select modelname from favouritemodels where id='"
								+ escapeSql(modelId) + "'";
						checkcount = dbObj.sqlAffected(sql);
						Log.e("insert sql Check", String.valueOf(checkcount));
						// Inserts only when sqlAffected reports 0 for the select above.
						if (checkcount == 0) {
							brandCode = dbObj
									.GetIdValue("select brand_code from allmodels where id='"
											+ escapeSql(modelId)
											+ "' and model_desc='"
											+ escapeSql(modelName) + "'");
							buCode = dbObj
									.GetIdValue("select bu_code from allmodels where id='"
											+ escapeSql(modelId)
											+ "' and model_desc='"
											+ escapeSql(modelName) + "'");
							sql = "insert into favouritemodels(id,modelname,brand_code,bu_code) values('"
									+ escapeSql(modelId)
									+ "','"
									+ escapeSql(modelName)
									+ "','"
									+ escapeSql(brandCode) + "','" + escapeSql(buCode) + "')";
							dbObj.insertSql(sql);
							Log.e("insert sql", sql);

						}

				} 
				else {
						modelName = modelList.get(position);
						// The name is added before the duplicate-id check, so a repeat check still
						// adds it again.
						checkmodelList.add(modelList.get(position));
						modelId = idList.get(position);
						// Only the first check of an id deletes its favourite and removes the row.
						if (!checkidList.contains(modelId)) {
							checkidList.add(idList.get(position));
							buttonView.setButtonDrawable(R.drawable.star_gray);
							brandCode = dbObj
									.GetIdValue("select brand_code from allmodels where id='"
											+ escapeSql(modelId)
											+ "' and model_desc='"
											+ escapeSql(modelName) + "'");
							buCode = dbObj
									.GetIdValue("select bu_code from allmodels where id='"
											+ escapeSql(modelId)
											+ "' and model_desc='"
											+ escapeSql(modelName) + "'");
							sql = "delete from favouritemodels where id = '"
									+ escapeSql(modelId) + "'";
							dbObj.sqlAffected(sql);
							Log.e("delete sql", sql);
							// Removing index position from all four lists keeps them aligned, and
							// notifyDataSetChanged drops the row from view.
							modelList.remove(position);
							idList.remove(position);
							brandList.remove(position);
							buList.remove(position);
							notifyDataSetChanged();
						}
					

				}

			}
		});
		if (checkidList.contains(position)) {
			check.setChecked(true);
		} else {
			check.setChecked(false);
		}

		return view;
	}

}
