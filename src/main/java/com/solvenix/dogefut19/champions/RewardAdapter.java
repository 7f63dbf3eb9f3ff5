/*
 * Feeds a RecyclerView with one row per reward in the given list. Each row is inflated at a height
 * tied to the screen width. It is then bound with the reward's name, its starting win count as a
 * plural string, its cover, and its three prize cases, which are resolved by key through the
 * CaseDao and drawn from the packs assets. The adapter keeps the list reference as passed and does
 * not sort or filter it.
 */
package com.solvenix.dogefut19.champions;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.cases.CaseDao;
import com.solvenix.dogefut19.match.PrizeGenerator;
import com.solvenix.dogefut19.packs.CoinsView;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class RewardAdapter
        extends RecyclerView.Adapter<RewardAdapter.MyViewHolder> {

    private List<PrizeGenerator.Reward> mDataset;
    private Activity activity;
    private ActivityUtils activityUtils;
    /**
     * Resolves each prize key to the case whose name and pack image the row shows; it is queried
     * again on every bind.
     */
    private CaseDao caseDao;

    public RewardAdapter(List<PrizeGenerator.Reward> myDataset, Activity activity, CaseDao caseDao) {
        mDataset = myDataset;
        this.activity = activity;
        this.caseDao = caseDao;
        this.activityUtils = new ActivityUtils(activity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_reward, parent, false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;

        // Integer math, multiplying first: a 1079-pixel-wide screen gives 2158 / 5 = 431, where
        // dividing first would give 215 * 2 = 430. Row height thus follows the screen width rather
        // than the layout file.
        v.getLayoutParams().height = screenWidth * 2 / 5;

        MyViewHolder vh = new MyViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PrizeGenerator.Reward reward = mDataset.get(position);

        holder.rankNameView.setText(reward.name);
        // fromWins both selects the plural form and is the number formatted into it, so one count
        // and several counts can use different wordings.
        holder.wins.setText(activity.getResources().getQuantityString(R.plurals.many_wins, reward.fromWins, reward.fromWins));
        holder.cover.setImageDrawable(activityUtils.getPngPrize(reward.fileName));

        // Each of the three keys is looked up separately, and the found case supplies both the
        // caption and the image file for its slot.
        Case case1 = caseDao.findByKey(reward.prize1);
        Case case2 = caseDao.findByKey(reward.prize2);
        Case case3 = caseDao.findByKey(reward.prize3);

        holder.prizeView1.setImageDrawable(activityUtils.getPngImageFromAsset("packs",  case1.fileName));
        holder.prizeView1Name.setText(case1.name);

        holder.prizeView2.setImageDrawable(activityUtils.getPngImageFromAsset("packs", case2.fileName));
        holder.prizeView2Name.setText(case2.name);

        holder.prizeView3.setImageDrawable(activityUtils.getPngImageFromAsset("packs", case3.fileName));
        holder.prizeView3Name.setText(case3.name);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Caches each child view of a row once at creation so that binding only sets content and does
     * no view lookups.
     */
    public static class MyViewHolder
            extends RecyclerView.ViewHolder {

        public TextView wins, rankNameView;
        public ImageView cover;
        public CoinsView coinsView;
        public ImageView prizeView1, prizeView2, prizeView3;
        public TextView prizeView1Name, prizeView2Name, prizeView3Name;

        public MyViewHolder(ViewGroup v) {
            super(v);
            wins = (TextView) v.findViewById(R.id.wins);
            rankNameView = (TextView) v.findViewById(R.id.name);
            cover = (ImageView) v.findViewById(R.id.cover);
            coinsView = (CoinsView) v.findViewById(R.id.coins);

            prizeView1 = (ImageView) v.findViewById(R.id.prize1);
            prizeView2 = (ImageView) v.findViewById(R.id.prize2);
            prizeView3 = (ImageView) v.findViewById(R.id.prize3);

            prizeView1Name = (TextView) v.findViewById(R.id.prize1_name);
            prizeView2Name = (TextView) v.findViewById(R.id.prize2_name);
            prizeView3Name = (TextView) v.findViewById(R.id.prize3_name);
        }
    }

}
