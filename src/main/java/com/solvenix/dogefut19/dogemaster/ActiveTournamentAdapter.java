/*
 * Binds a list of tournaments to RecyclerView rows, each a third of the screen width tall, showing
 * an image, a name and a status label. The requirements button on every row opens the knockout
 * requirements dialog. The row's status then picks one of two other buttons. READY_TO_ADD and
 * FINISHED show an add-team button that opens the squad builder with a challenge built from the
 * tournament. Any other status shows a button that selects the tournament in the DAO and opens the
 * tournament screen.
 */
package com.solvenix.dogefut19.dogemaster;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.sbc.SBCRequirement;
import com.solvenix.dogefut19.sbc.SquadBuilderChallange;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderFragment;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.Arrays;
import java.util.List;

public class ActiveTournamentAdapter extends RecyclerView.Adapter<ActiveTournamentAdapter.MyViewHolder> {
    /**
     * Holds the caller's list itself, not a copy; positions and the item count are read straight
     * from it.
     */
    private List<ActiveTournament> mDataset;
    private MainActivity activity;

    /**
     * Looks up the six child views once per inflated cell, so each later bind only fills them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView showButton;
        public View addTeamButton;
        public View reqTeamButton;
        public ImageView tournamentImage;
        public TextView tournamentNameView;
        public TextView statusTextView;

        public MyViewHolder(ViewGroup v) {
            super(v);
            showButton = v.findViewById(R.id.show_button);
            addTeamButton = v.findViewById(R.id.add_team_button);
            reqTeamButton = v.findViewById(R.id.requirements_button);
            tournamentImage = v.findViewById(R.id.tournament_image);
            tournamentNameView = v.findViewById(R.id.tournament_name);
            statusTextView = v.findViewById(R.id.status_text);
        }
    }

    public ActiveTournamentAdapter(List<ActiveTournament> myDataset, MainActivity activity) {
        mDataset = myDataset;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // create a new view
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_tournament, parent, false);

        // Row height is a third of the display width in pixels, e.g. 1080 px wide gives 360 px
        // rows; getLayoutParams is non-null because the cell was inflated with the parent as root
        // and attachToRoot false.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = width/3;

        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final ActiveTournament activeTournament = mDataset.get(position);

        ActivityUtils activityUtils = new ActivityUtils(activity);
        // The image is loaded from the "tournaments" asset folder using the tournament's cardImg
        // as the file name.
        holder.tournamentImage.setImageDrawable(activityUtils.getPngImageFromAsset("tournaments", activeTournament.cardImg));
        holder.tournamentNameView.setText(activeTournament.name);

        String tournamentStatusText;
        // FINISHED and any status without its own case fall to the default and show the same "add
        // your team" label as READY_TO_ADD.
        switch (activeTournament.status) {
            case READY_TO_ADD:
                tournamentStatusText = activity.getString(R.string.add_your_team);
                break;
            case WAIT_FOR_PLAYERS:
                tournamentStatusText = activity.getString(R.string.final_1_8);
                break;
            case WATCHED1:
                tournamentStatusText = activity.getString(R.string.quarterfinal);
                break;
            case WATCHED2:
                tournamentStatusText = activity.getString(R.string.semi_final);
                break;
            case WATCHED3:
                tournamentStatusText = activity.getString(R.string.final_final);
                break;
            default:
                tournamentStatusText = activity.getString(R.string.add_your_team);
                break;
        }
        holder.statusTextView.setText(tournamentStatusText);
        // Set on every bind whatever the status; a fresh challenge is built at click time from the
        // tournament captured for this position.
        holder.reqTeamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SquadBuilderChallange squadBuilderChallange = activeTournamentToSBC(activeTournament);
                SquadBuilderFragment.showKnockoutRequirementsDialog(null, activity, squadBuilderChallange);
            }
        });

        // Both branches set the visibility of both buttons because holders are recycled: a cell
        // that last showed the add button may now be bound to a waiting tournament, and vice
        // versa.
        if (activeTournament.status == TournamentStatus.READY_TO_ADD || activeTournament.status == TournamentStatus.FINISHED) {
            holder.addTeamButton.setVisibility(View.VISIBLE);
            holder.showButton.setVisibility(View.GONE);
            holder.addTeamButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SquadBuilderChallange squadBuilderChallange = activeTournamentToSBC(activeTournament);
                    activity.gotoSquadBuilder(squadBuilderChallange);
                }
            });
        } else {
            holder.addTeamButton.setVisibility(View.GONE);
            holder.showButton.setVisibility(View.VISIBLE);
            holder.showButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The DAO is given this tournament's num and room before navigating, so the
                    // selection is in place when gotoTournament runs.
                    activity.firebaseTournamentDao.setCurrentTournament(activeTournament.num, activeTournament.room);
                    activity.gotoTournament();
                }
            });
        }
    }

    @NonNull
    private SquadBuilderChallange activeTournamentToSBC(ActiveTournament activeTournament) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.formation = null;
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.requirements = Arrays.asList(activeTournament.requirement);
        squadBuilderChallange.code = "t" + activeTournament.num;
        squadBuilderChallange.tournamentCardImg = activeTournament.cardImg;
        squadBuilderChallange.allowedCards = activeTournament.allowedCards;
        squadBuilderChallange.allowedCardsCrossed = activeTournament.allowedCardsCrossed;
        squadBuilderChallange.tournamentNum = activeTournament.num;
        squadBuilderChallange.tournamentName = activeTournament.name;
        return squadBuilderChallange;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
