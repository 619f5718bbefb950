/*
 * Shows leaderboard entries as rows of rank, name and score built from score_list_item. A row is
 * inflated only when none is recycled, and its three TextViews are cached in a ListItemRow tag
 * with a bold typeface loaded once per adapter. An entry flagged as dot state shows an ellipsis in
 * place of its rank and blanks the name and score.
 */
package tr.com.privelia.mobile.android.okey51.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tr.com.privelia.mobile.android.okey51.R;
import tr.com.privelia.mobile.android.okey51.model.ScoreItemGameServices;

/**
 * This class has extended ArrayAdapter<ScoreItemGameServices> class and this
 * class is used as array adapter for score data.
 *
 */
public class TopScoresAdapter extends ArrayAdapter<ScoreItemGameServices> {

    private ArrayList<ScoreItemGameServices> scoreItemGameServicesList;
    private Context context;
    /**
     * Holder for the row bound most recently; it is overwritten on each getView call.
     */
    private ListItemRow itemRow;
    private Typeface faceBold;


    public TopScoresAdapter(Context context, ArrayList<ScoreItemGameServices> scoreItemGameServicesList) {
        super(context, R.layout.score_list_item, scoreItemGameServicesList);

        this.scoreItemGameServicesList = scoreItemGameServicesList;
        this.context = context;

        this.faceBold = Typeface.createFromAsset(context.getAssets(), "fonts/myriad_pro_bold.otf");
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            itemRow = new ListItemRow();
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

            // With no parent passed, the row's root layout parameters from XML are not applied.
            rowView = inflater.inflate(R.layout.score_list_item, null, false);

            // Initialize the views in the layout
            itemRow.textViewRank = (TextView) rowView.findViewById(R.id.textViewRank);
            itemRow.textViewName = (TextView) rowView.findViewById(R.id.textViewName);
            itemRow.textViewScore = (TextView) rowView.findViewById(R.id.textViewScore);
            // Set their typefaces
            itemRow.textViewRank.setTypeface(faceBold);
            itemRow.textViewName.setTypeface(faceBold);
            itemRow.textViewScore.setTypeface(faceBold);

            // The tag lets a recycled row hand back its cached views without another lookup.
            rowView.setTag(itemRow);
        } else {
            itemRow = (ListItemRow) rowView.getTag();
        }

        // The rank is followed by ". ", so rank 3 shows as "3. ".
        if (!scoreItemGameServicesList.get(position).isDotState()) {
            // Set rank, user name and score

            itemRow.textViewRank.setText(String.valueOf(scoreItemGameServicesList.get(position).getRank()) + ". ");
            itemRow.textViewName.setText(String.valueOf(scoreItemGameServicesList.get(position).getName()));
            itemRow.textViewScore.setText(String.valueOf(scoreItemGameServicesList.get(position).getScore()));
        } else {
            // A dot-state row shows an ellipsis for the rank, and no name or score.
            itemRow.textViewRank.setText("...");
            // Name and score are set to empty text, so a recycled row does not keep the values of
            // the entry it showed before.
            itemRow.textViewName.setText("");
            itemRow.textViewScore.setText("");
        }

        return rowView;
    }


    /**
     * Caches the three TextViews of one inflated row for reuse when the row is recycled.
     */
    private class ListItemRow {
        private TextView textViewRank, textViewName, textViewScore;
    }
}
