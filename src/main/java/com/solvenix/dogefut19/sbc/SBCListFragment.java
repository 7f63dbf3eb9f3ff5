/*
 * Lists the challenges of the current sub type and routes taps on them. The host interface
 * supplies the filtered list, completion status, card names, club and pack images, reward card
 * views, and navigation. It also stores the scroll state, which this fragment saves in onStop and
 * restores in initAdapter. Each row is bound by a priority chain: reward player card, then club
 * squad exchange, then pack. A challenge matching none of these throws. Below the cover, the row
 * shows a progress count, a done mark, or a recurring mark.
 */
package com.solvenix.dogefut19.sbc;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.LinearRecyclerViewFragment;
import com.solvenix.dogefut19.game.Club;

import java.util.Collection;
import java.util.List;

public class SBCListFragment extends LinearRecyclerViewFragment {

    /**
     * Assigned only in newInstance. Every method below depends on it being set.
     */
    protected SBCListFragmentInterface activityInterface;

    public static SBCListFragment newInstance(SBCListFragmentInterface activityInterface) {
        SBCListFragment fragment = new SBCListFragment();
        fragment.activityInterface = activityInterface;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = (ViewGroup) inflater.inflate(R.layout.fragment_sbc_list, container, false);
        return mainView;
    }

    @Override
    public void initAdapter() {

        // The same list backs both the adapter and the click handler, so a clicked position refers
        // to the element that was bound there.
        final List<SquadBuilderChallange> myDataset = activityInterface.getFilteredSBCCurrentSubType();
        adapter = new SBCLinearAdapter(myDataset, activity, new SBCLinearAdapter.ViewHolderClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                SquadBuilderChallange sbcQuest = myDataset.get(position);

                // Taps are routed in this order. A finished challenge shows a toast. A group whose
                // children are all finished is claimed through finishGroupSBC. A group with
                // unfinished children opens its child list. A single challenge opens directly.
                if (activityInterface.isSBCFinished(sbcQuest.code)) {
                    Toast toast = Toast.makeText(activity.getApplicationContext(), R.string.sbc_already_done, Toast.LENGTH_SHORT);
                    toast.show();
                } else if (sbcQuest.childSBCs != null) {
                    Collection<SquadBuilderChallange> values = sbcQuest.childSBCs.values();
                    // One unfinished child is enough to make this false. The loop does not stop
                    // early, but the result is the same.
                    boolean allCompleted = true;
                    for (SquadBuilderChallange child : values) {
                        if (!activityInterface.isSBCFinished(child.code)) {
                            allCompleted = false;
                        }
                    }

                    if (allCompleted) {
                        activityInterface.finishGroupSBC(sbcQuest, mainView, SBCListFragment.this);
                    } else {
                        activityInterface.gotoSBCList(sbcQuest);
                    }
                } else {
                    activityInterface.gotoSBC(sbcQuest);
                }
            }

            @Override
            public void bindViewHolder(SBCLinearAdapter.MyViewHolder holder, SquadBuilderChallange sbcQuest) {
                SBCListFragment.this.bindViewHolder(holder, sbcQuest);
            }
        });
        recyclerView.setAdapter(adapter);

        // Restores the scroll position that onStop saved through the interface, so returning to
        // the list keeps the place.
        Parcelable recyclerState = activityInterface.getRecyclerStateCurrentSubType();

        if (recyclerState != null) {
            layoutManager.onRestoreInstanceState(recyclerState);
        }

    }

    private void bindViewHolder(SBCLinearAdapter.MyViewHolder holder, SquadBuilderChallange sbcQuest) {
        // A challenge without a name takes the reward player's card name instead.
        if (sbcQuest.name != null) {
            holder.packNameView.setText(sbcQuest.name);
        } else {
            holder.packNameView.setText(activityInterface.getCardName(sbcQuest.rewardPlayerId));
        }

        // Recycled holders may still contain the previous row's card view, so it is cleared before
        // a new one is added.
        holder.cover.removeAllViews();

        boolean isTeamRequirement = false;

        for (SBCRequirement requirement : sbcQuest.requirements) {
            if (requirement instanceof ExactlyTeamRequirement) {
                isTeamRequirement = true;
            }
        }

        // A reward player takes priority, even when the challenge also has a team requirement.
        if (sbcQuest.rewardPlayerId != null) {
            View cardView = activityInterface.createSBCardView(sbcQuest.rewardPlayerId, holder.cover);
            holder.cover.addView(cardView);
            holder.cover.setVisibility(View.VISIBLE);
            holder.coverPack.setVisibility(View.GONE);
            // Groups say that all child challenges must be completed, while single challenges
            // refer to just this one.
            if (sbcQuest.childSBCs != null) {
                holder.description.setText(activity.getString(R.string.complete_all_sbcs_to_get, activityInterface.getCardName(sbcQuest.rewardPlayerId)));
            } else {
                holder.description.setText(activity.getString(R.string.complete_sbc_to_get, activityInterface.getCardName(sbcQuest.rewardPlayerId)));
            }
        } else if (isTeamRequirement) {
            Drawable pack = null;
            int clubId = 0;

            // If several team requirements exist, the last one sets the club. isTeamRequirement
            // guarantees at least one assignment, so clubId never stays 0.
            for (SBCRequirement requirement : sbcQuest.requirements) {
                if (requirement instanceof ExactlyTeamRequirement) {
                    clubId = ((ExactlyTeamRequirement) requirement).getClubId();
                    pack = activityInterface.getClubDrawable(clubId);
                }
            }

            Club club = activityInterface.getClub(clubId);

            holder.coverPack.setImageDrawable(pack);
            holder.cover.setVisibility(View.GONE);
            holder.coverPack.setVisibility(View.VISIBLE);
            // Replaces the name set at the top of this method with the club's short name.
            holder.packNameView.setText(club.shortName);
            holder.description.setText(activity.getString(R.string.exchange_squad_of, club.shortName, club.code));
        } else if (sbcQuest.pack != null) {
            Drawable pack = activityInterface.getPackDrawable(sbcQuest.pack);
            holder.coverPack.setImageDrawable(pack);
            holder.cover.setVisibility(View.GONE);
            holder.coverPack.setVisibility(View.VISIBLE);

            // The challenge with code "swap" gets its own description text, and every other pack
            // challenge gets the generic one.
            if ("swap".equals(sbcQuest.code)) {
                holder.description.setText(R.string.complete_to_get_swap_pack);
            } else {
                holder.description.setText(R.string.complete_to_get_pack);
            }
        } else {
            // Binding a challenge with no reward player, no team requirement and no pack stops
            // with this exception.
            throw new RuntimeException("Unknown SBC type");
        }

        // Groups count their finished children. For example, 2 finished out of 5 children shows
        // "2/5", while a single challenge shows "1/1" or "0/1".
        if (sbcQuest.childSBCs != null) {
            int i = 0;
            Collection<SquadBuilderChallange> values = sbcQuest.childSBCs.values();
            for (SquadBuilderChallange child : values) {
                if (activityInterface.isSBCFinished(child.code)) {
                    i++;
                }
            }

            holder.countView.setText(i + "/" + sbcQuest.childSBCs.size());
        } else {
            if (activityInterface.isSBCFinished(sbcQuest.code)) {
                holder.countView.setText("1/1");
            } else {
                holder.countView.setText("0/1");
            }
        }

        // Reusable challenges hide both the count and the done mark and show only the recurring
        // icon.
        if (sbcQuest.reusable) {
            holder.countView.setVisibility(View.GONE);
            holder.recurringView.setVisibility(View.VISIBLE);
            holder.doneView.setVisibility(View.GONE);
        } else {
            holder.recurringView.setVisibility(View.GONE);

            // For a finished one-off challenge, the done mark replaces the count.
            if (activityInterface.isSBCFinished(sbcQuest.code)) {
                holder.countView.setVisibility(View.GONE);
                holder.doneView.setVisibility(View.VISIBLE);
            } else {
                holder.countView.setVisibility(View.VISIBLE);
                holder.doneView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {

        // The scroll state is saved before super.onStop, and only once the recycler view exists,
        // so the next initAdapter can restore it.
        if (recyclerView != null) {
            activityInterface.setRecyclerState(layoutManager.onSaveInstanceState());
        }

        super.onStop();
    }


    /**
     * Host callbacks covering the data, images, navigation and scroll state that the list fragment
     * needs.
     */
    public interface SBCListFragmentInterface {

        boolean isSBCFinished(String code);

        List<SquadBuilderChallange> getFilteredSBCCurrentSubType();

        String getCardName(Integer playerId);

        void gotoSBCList(SquadBuilderChallange sbcQuest);

        void gotoSBC(SquadBuilderChallange sbcQuest);

        void finishGroupSBC(SquadBuilderChallange sbcQuest, ViewGroup mainView, Fragment parentFragment);

        Club getClub(int clubId);

        Drawable getClubDrawable(int clubId);

        Drawable getPackDrawable(String packName);

        View createSBCardView(int rewardPlayerId, ViewGroup parent);

        Parcelable getRecyclerStateCurrentSubType();

        void setRecyclerState(Parcelable onSaveInstanceState);

    }
}
