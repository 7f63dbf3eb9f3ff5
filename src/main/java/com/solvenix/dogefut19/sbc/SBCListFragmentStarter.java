/*
 * Opens the SBC list screen and gives it a callback object that supplies its data and carries out
 * its actions. start records the chosen subtype and parent challenge, then builds the fragment
 * around a StarterActivityInterface bound to those two values. That interface reaches the card,
 * club, pack and state stores through mainActivity. Every instance shares the starter's
 * recyclerStates map, so a list's saved scroll state lasts longer than the fragment that saved it.
 */
package com.solvenix.dogefut19.sbc;

import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.PlayerPickHelper;
import com.solvenix.dogefut19.cards.CardGridFiller;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.FinishSBCMission;
import com.solvenix.dogefut19.packs.MainActivityFragmentStarter;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderHelper;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SBCListFragmentStarter extends MainActivityFragmentStarter {

	/**
	 * Set on each call to start; these hold the subtype and parent of the list opened most
	 * recently.
	 */
	public SquadBuilderChallange currentParentSBC;
	public SBCSubType currentSBCSubType;
	/**
	 * Saved list states, keyed by getUniqueName; the map belongs to the starter rather than a
	 * fragment, so states stay after a fragment is replaced.
	 */
	private Map<String, Parcelable> recyclerStates = new HashMap<>();

	public SBCListFragmentStarter(MainActivity mainActivity) {
		super(mainActivity);
	}

	public void start(SquadBuilderChallange parent, SBCSubType sbcSubType, boolean addToBackStack) {
		this.currentSBCSubType = sbcSubType;
		this.currentParentSBC = parent;
		// The interface keeps its own copies of the two values, so a later call to start does not
		// change a fragment already shown.
		SBCListFragment fragment = SBCListFragment.newInstance(new StarterActivityInterface(currentSBCSubType, currentParentSBC));
		gotoFragment(fragment, addToBackStack);
	}


	/**
	 * Non-static inner class: it uses the enclosing starter's mainActivity and its shared
	 * recyclerStates map.
	 */
	public class StarterActivityInterface implements SBCListFragment.SBCListFragmentInterface {

		private SquadBuilderChallange parentSBC;
		private SBCSubType sbcSubType;

		public StarterActivityInterface(SBCSubType sbcSubType, SquadBuilderChallange parentSBC) {
			this.sbcSubType = sbcSubType;
			this.parentSBC = parentSBC;
		}

		@Override
		public List<SquadBuilderChallange> getFilteredSBCCurrentSubType() {
			// Inside a parent, that parent's child challenges come back without subtype filtering;
			// at top level, only challenges whose sbcSubType equals this one are kept.
			if (parentSBC !=null) {
				return new ArrayList<>(SBCManager.getSBCs(parentSBC, false).values());
			} else {
				return filterByType(new ArrayList<>(SBCManager.getSBCs(null, false).values()), sbcSubType);
			}
		}

		@Override
		public void gotoSBC(SquadBuilderChallange sbc) {
			mainActivity.gotoSquadBuilder(sbc);
		}

		@Override
		public void gotoSBCList(SquadBuilderChallange parentSBC) {
			// A nested list keeps the current subtype and always goes on the back stack, so back
			// returns to this list.
			mainActivity.gotoSBCList(parentSBC, sbcSubType, true);
		}

		@Override
		public void setRecyclerState(Parcelable recyclerState) {
			recyclerStates.put(getUniqueName(sbcSubType, parentSBC), recyclerState);
		}

		@Override
		public Parcelable getRecyclerStateCurrentSubType() {
			return recyclerStates.get(getUniqueName(sbcSubType, parentSBC));
		}

		/**
		 * Example: LEAGUES with parent code X gives "LEAGUES_X", and LEAGUES with no parent gives
		 * "LEAGUES_", so top-level and nested lists keep separate states.
		 */
		private String getUniqueName(SBCSubType sbcSubType, SquadBuilderChallange parentSBC) {
			return sbcSubType.name() + "_" + (parentSBC!=null?parentSBC.code : "");
		}

		@Override
		public View createSBCardView(int cardId, ViewGroup container) {
			Card card = mainActivity.getAppManager().getCardDao().findById(cardId);
			// An unknown id throws instead of returning a null view, and the same happens in
			// getCardName.
			if (card == null) {
				throw new RuntimeException("Card not found, cardId: " + cardId);
			}
			SBCard sbCard = SquadBuilderHelper.cardToSBCard(mainActivity.getAppManager(), card, 0, false, null);
			return PlayerPickHelper.createCardView(mainActivity, sbCard, mainActivity.getLayoutInflater(), container);
		}

		@Override
		public Drawable getPackDrawable(String caseKey) {
			ActivityUtils activityUtils = new ActivityUtils(mainActivity);
			Case findByKey = mainActivity.getAppManager().getCaseDao().findByKey(caseKey);
			if (findByKey == null) {
				throw new RuntimeException("Can't find pack " + caseKey);
			}
			return activityUtils.getPackFromAsset(findByKey.fileName);
		}

		@Override
		public String getCardName(Integer cardId) {
			Card card = mainActivity.getAppManager().getCardDao().findById(cardId);
			if (card == null) {
				throw new RuntimeException("Card not found, cardId: " + cardId);
			}
			boolean trueName = mainActivity.getAppManager().getCardService().hasTrueName(card.playerId);
			return card.getShortName(trueName);
		}

		@Override
		public boolean isSBCFinished(String challengeCode) {
			return mainActivity.getAppManager().getStateService().isSBCFinished(challengeCode);
		}

		@Override
		public Drawable getClubDrawable(int clubId) {
			ActivityUtils activityUtils = new ActivityUtils(mainActivity);
			Club club = mainActivity.getAppManager().getClubDao().findById(clubId);
			// A club without a png badge gives null; the club must exist, because the lookup
			// result is read without a null check.
			return club.png ? activityUtils.getPngBadge(clubId) : null;
		}

		@Override
		public Club getClub(int clubId) {
			return mainActivity.getAppManager().getClubDao().findById(clubId);
		}

		@Override
		public void finishGroupSBC(SquadBuilderChallange sbc, ViewGroup container, Fragment f) {
			CardService cardService = mainActivity.getAppManager().getCardService();
			cardService.addToInventory(sbc.rewardPlayerId.intValue());
			CardGridFiller.showCardInDialog(cardService, f,
					container, mainActivity.getAppManager().getCardDao().findById(sbc.rewardPlayerId.intValue()), mainActivity);
			Toast.makeText(mainActivity, R.string.new_sbc_card, Toast.LENGTH_SHORT).show();

			if (!sbc.reusable) {
				mainActivity.getStateService().finishSBC(sbc.code);

				if (sbc.rewardPlayerId != null) {
					MissionManager.increaseMissionCount(mainActivity.getStateService(), FinishSBCMission.class);
				}
			}
		}
	}



	/**
	 * Builds a new list that keeps the input order; the input list is not changed.
	 */
	private List<SquadBuilderChallange> filterByType(List<SquadBuilderChallange>  list, SBCSubType sbcSubType) {
		List<SquadBuilderChallange>  newList = new ArrayList<>();
		for (SquadBuilderChallange sbc : list) {
			if (sbc.sbcSubType == sbcSubType) {
				newList.add(sbc);
			}
		}
		return newList;
	}

}
