/*
 * Lists model names, each with a part-number field and a quantity field, for entering stock.
 * getView reuses row views through a ViewHolder kept in the row's tag. It then binds the row: the
 * name label takes the numeric model id as its view id, and the two fields get tags built from the
 * model id, so a row's fields can be found by model id. A focus listener on the part-number field
 * logs its id and text when focus leaves it. The two arrays are read together at the same
 * position.
 */
package adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.Torvivik.salestracker.R;

public class StockEntryAdapater extends BaseAdapter {
	private final Activity context;
	/**
	 * Parallel to modelId; its length sets the row count, so modelId must be at least as long.
	 */
	private final String[] modelTxt;
	private final String[] modelId;

	public StockEntryAdapater(Activity context, String[] modelTxt, String[] modelId) {
		this.context = context;
		this.modelTxt = modelTxt;
		this.modelId = modelId;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View rowView = view;
		// Only a new row view is inflated and given a holder; a recycled one already carries its
		// holder in its tag.
		if (rowView == null) {
			ViewHolder viewHolder = new ViewHolder();
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.stockcustomlayout, null, true);
			viewHolder.textview = (TextView) rowView
					.findViewById(R.id.modelnametxt);
			viewHolder.partnumber = (EditText) rowView
					.findViewById(R.id.partnumbertxt);
			viewHolder.qty = (EditText) rowView.findViewById(R.id.qtyvaluetxt);
			rowView.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) rowView.getTag();

		// The model id must parse as an int, else Integer.valueOf throws NumberFormatException;
		// for example "42" makes the label's view id 42.
		holder.textview.setId(Integer.valueOf(modelId[position].toString()));
		holder.textview.setText(modelTxt[position]);
		holder.partnumber.setHint("Partnumber");
		holder.qty.setHint("Qty");
		// The fields are named "partnumber" and "qty" plus the model id in their tags, since a
		// view id must be a number.
		holder.partnumber.setTag("partnumber"
				+ modelId[position]);
		holder.qty.setTag("qty"
				+ modelId[position]);
		holder.partnumber.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {

					// This position is the EditText's view id, not the row index; setId is called
					// only on the label, so this is the id from the layout.
					int position = v.getId();
					EditText Caption = (EditText) v;
					Log.e("position", position+Caption.getText().toString());
				}
			}

		});
		return rowView;
	}

	class ViewHolder {
		TextView textview;
		EditText partnumber;
		EditText qty;

	}

	@Override
	public int getCount() {
		return modelTxt.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the model name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
