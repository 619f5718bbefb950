/*
 * Shows score items as rows of a name and a score built from penalty_list_item, inflating a row
 * only when none is recycled and caching its two TextViews in a ListItemRow tag. The type given at
 * construction picks the name format: TYPE_DIALOG shows the plain name in black, and any other
 * type appends an acronym chosen by the item's openType. The score's colour and sign follow its
 * scoreType.
 */
package tr.com.privelia.mobile.android.okey51.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tr.com.privelia.mobile.android.okey51.R;
import tr.com.privelia.mobile.android.okey51.model.ScoreItem;

/**
 * This class has extended ArrayAdapter<ScoreItem> class and this
 * class is used as array adapter for score data.
 *
 */
public class PenaltyAdapter extends ArrayAdapter<ScoreItem> {

    /**
     * Values for the constructor's type argument; any value other than TYPE_DIALOG takes the
     * normal path in getView.
     */
    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_DIALOG = 1;

    private List<ScoreItem> scoreItemList;
    private Context context;
    private int type;
    /**
     * Holder for the row bound most recently; it is reassigned on every getView call rather than
     * kept per row.
     */
    private ListItemRow itemRow;
    private Typeface faceBold;


    public PenaltyAdapter(Context context, List<ScoreItem> scoreItemList, int type) {
        super(context, R.layout.penalty_list_item, scoreItemList);

        this.scoreItemList = scoreItemList;
        this.context = context;
        this.type = type;

        // The bold typeface is loaded once per adapter and shared by all rows.
        this.faceBold = Typeface.createFromAsset(context.getAssets(), "fonts/myriad_pro_bold.otf");
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            itemRow = new ListItemRow();
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

            // With no parent passed, the layout parameters of the row's root element in XML are
            // not applied.
            rowView = inflater.inflate(R.layout.penalty_list_item, null, false);

            // Initialize the views in the layout
            itemRow.textViewPenaltyName = (TextView) rowView.findViewById(R.id.textViewPenaltyName);
            // The score view's id is textViewPenaltyScore, which differs from the field name.
            itemRow.textViewPenalty = (TextView) rowView.findViewById(R.id.textViewPenaltyScore);

            // Set their typefaces
            itemRow.textViewPenaltyName.setTypeface(faceBold);
            itemRow.textViewPenalty.setTypeface(faceBold);

            rowView.setTag(itemRow);
        } else {
            itemRow = (ListItemRow) rowView.getTag();
        }

        // Dialog rows show the name in black without the open type suffix
        if (type == TYPE_DIALOG) {
            itemRow.textViewPenaltyName.setTextColor(context.getResources().getColor(R.color.black));
            itemRow.textViewPenaltyName.setText(scoreItemList.get(position).getName());
        } else {
            // Suffix telling whether the hand was opened by sets or by pairs
            String openString = "";
            // openType 0 appends the sets acronym, 1 the pair acronym, and any other value no
            // suffix.
            if (scoreItemList.get(position).getOpenType() == 0)
                openString = context.getString(R.string.acronymSets2);
            else if (scoreItemList.get(position).getOpenType() == 1)
                openString = context.getString(R.string.acronymPair2);

            itemRow.textViewPenaltyName.setText(scoreItemList.get(position).getName() + openString);
        }


        // Set color of text according to score type
        if (scoreItemList.get(position).getScoreType() == -1) {
            // A scoreType of -1 shows the score in dark red, 0 in black, and 1 in orange with a
            // plus sign, so a score of 15 with type 1 shows "+15".
            itemRow.textViewPenalty.setTextColor(context.getResources().getColor(R.color.redDark));
            itemRow.textViewPenalty.setText(String.valueOf(scoreItemList.get(position).getScore()));

        } else if (scoreItemList.get(position).getScoreType() == 0) {
            itemRow.textViewPenalty.setTextColor(context.getResources().getColor(R.color.black));
            itemRow.textViewPenalty.setText(String.valueOf(scoreItemList.get(position).getScore()));

        } else if (scoreItemList.get(position).getScoreType() == 1) {
            itemRow.textViewPenalty.setTextColor(context.getResources().getColor(R.color.Orange));
            itemRow.textViewPenalty.setText("+" + String.valueOf(scoreItemList.get(position).getScore()));

        }


        return rowView;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    /**
     * Holds the two TextViews looked up once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    private class ListItemRow {
        private TextView textViewPenaltyName;
        private TextView textViewPenalty;

    }

}
