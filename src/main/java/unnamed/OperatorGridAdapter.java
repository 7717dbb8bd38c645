/*
 * Adapts a list of operators to a grid, inflating one item_operator view per cell and setting its
 * text to the operator's name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fullbhartidigitel.R;

import java.util.List;

/**
 * One grid cell an operator, showing its name. The plan type is the same for every cell and
 * shows nowhere.
 */
public class OperatorGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<OperatorItem> operators;

    public OperatorGridAdapter(Context context, List<OperatorItem> operators, String planType) {
        this.context = context;
        // Keeps the caller's list itself, not a copy, so the grid follows later changes to it once
        // the adapter is told its data changed.
        this.operators = operators;
    }

    @Override
    public int getCount() {
        return operators.size();
    }

    @Override
    public Object getItem(int position) {
        return operators.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid offers one and inflates a new one only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_operator, parent, false);
        }
        ((TextView) convertView).setText(operators.get(position).getOperatorName());
        return convertView;
    }
}
