/*
 * Provides a searchable market grid for any item type, leaving the layout, adapters, item loading
 * and manager to subclasses. onCreateView stores the inflater, container and activity references
 * and inflates the layout. onViewCreated then builds the manager with a new MarketEndPointDao and
 * fills the grid. A grid tap and an autocomplete pick both set the chosen item on the manager and
 * open its dialog. onPause closes any open dialog, and onDetach releases the view's drawables.
 */
package com.solvenix.dogefut19.market;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public abstract class MarketFragmentBase<T> extends Fragment {
    protected LayoutInflater inflater;
    protected ViewGroup container;
    protected AppManager appManager;
    protected MainActivity mainActivity;
    protected List<T> cards;
    protected GridView gridview;
    protected AutoCompleteTextView actv;
    protected ViewGroup mainView;
    protected MarketFragmentManagerBase<T> marketFragmentManager;

    protected abstract ViewGroup getMainView();

    protected abstract T getItemByName(ArrayAdapter<T> arrayAdapter, String str);

    protected abstract ListAdapter getAdapter();

    protected abstract ArrayAdapter<T> getAutocompleteAdapter();

    protected abstract List<T> getItems();

    protected abstract MarketFragmentManagerBase<T> createMarketFragmentManager(MarketEndPointDao marketEndPointDao, LayoutInflater layoutInflater);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These fields are set before getMainView because subclasses inflate with them. The
        // container is assumed non-null when the application context is read.
        this.container = container;
        this.inflater = inflater;
        this.mainView = getMainView();
        this.appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        this.mainActivity = (MainActivity) getActivity();
        // Reports the concrete subclass's simple name as the current screen.
        this.mainActivity.firebaseAnalytics.setCurrentScreen(this.mainActivity, getClass().getSimpleName(), null);
        return mainView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.showDraw();
    }

    public void showDraw() {

        this.gridview = (GridView) this.mainView.findViewById(R.id.gridview);
        // The manager must exist before the grid is filled, because the click listeners call it. A
        // new DAO is made each time, so it reads the player id as it stands at this moment.
        this.marketFragmentManager = createMarketFragmentManager(new MarketEndPointDao(this.mainActivity, this.mainActivity.getStateService()), this.inflater);
        refreshGridAndAutocomplete();
    }

    /**
     * Hides keyboard
     *
     * @param view the view whose window token is used
     */
    protected void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.mainActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showCard() {
        // Clears the search text and hides the keyboard before the manager opens its dialog for
        // the chosen item.
        this.actv.setText("");
        hideKeyboard(actv);
        this.marketFragmentManager.createMarketDialogItem(null);
    }

    private T getChoosenPlayer(int position, ArrayAdapter<T> autoCompleteAdapter, AutoCompleteTextView actv) {
        // Position -1 falls back to a lookup by the typed text. That lookup may return null, which
        // the caller checks.
        if (position == -1) {
            T card = getItemByName(autoCompleteAdapter, actv.getText().toString());
            return card;
        } else {
            return autoCompleteAdapter.getItem(position);
        }
    }

    /**
     * @param adapterParent the adapter for the autocomplete component
     * @param id            the id of the autocomplete component
     * @return the autocomplete component UI element
     */
    private AutoCompleteTextView setupAutocompleteComponent(ArrayAdapter<T> adapterParent, int id) {
        AutoCompleteTextView actvParent = (AutoCompleteTextView) this.mainView.findViewById(id);
        actvParent.setAdapter(adapterParent);
        // A threshold of 1 shows suggestions after the first typed character.
        actvParent.setThreshold(1);
        actvParent.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        return actvParent;
    }

    private void refreshInfos() {
        TextView noCardsInfo = (TextView) this.mainView.findViewById(R.id.no_packs_info);
        // When the list is empty, only the message is shown and the grid's visibility is left as
        // it is.
        if (this.cards.isEmpty()) {
            noCardsInfo.setText(R.string.no_cards);
            noCardsInfo.setVisibility(View.VISIBLE);
        } else {
            noCardsInfo.setVisibility(View.GONE);
            this.gridview.setVisibility(View.VISIBLE);
        }
    }

    public void refreshGridAndAutocomplete() {
        // The items are loaded first, because the adapters built below read this.cards.
        this.cards = getItems();
        // The grid is null until showDraw has looked it up.
        if (this.gridview != null) {
            this.gridview.setAdapter(getAdapter());
            this.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The position indexes this.cards, which is the same list the grid adapter was
                    // built from in this refresh.
                    MarketFragmentBase.this.marketFragmentManager.setCard(MarketFragmentBase.this.cards.get(position));
                    MarketFragmentBase.this.showCard();
                }
            });
        }
        // The autocomplete gets a fresh adapter on every refresh, so its suggestions match the
        // newly loaded items.
        setupAutocomplete();

        refreshInfos();
    }

    private void setupAutocomplete() {
        final ArrayAdapter<T> adapter2 = getAutocompleteAdapter();
        this.actv = setupAutocompleteComponent(adapter2, R.id.player_autocomplete);
        this.actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                T player = MarketFragmentBase.this.getChoosenPlayer(position, adapter2, MarketFragmentBase.this.actv);
                if (player != null) {
                    final T Card = player;
                    MarketFragmentBase.this.marketFragmentManager.setCard(Card);
                    MarketFragmentBase.this.showCard();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The manager is null when the view was never created, so no dialog needs closing.
        if (this.marketFragmentManager != null) {
            this.marketFragmentManager.dismissCurrentDialog();
        }
    }
}
