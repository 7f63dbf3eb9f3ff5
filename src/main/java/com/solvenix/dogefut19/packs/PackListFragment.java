/*
 * Shows a vertical list of pack cases supplied through PackListFragmentInterface, and opens the
 * tapped case either directly or after a price confirmation dialog. The list, the counts and the
 * saved scroll state all come from that interface, which newInstance must set before the view is
 * built. onStop writes the scroll state back so the next instance can restore it. registerDialog,
 * unRegisterDialog and isDialogActive from FiveDragonsFragment keep a second dialog from opening
 * while one is showing.
 */
package com.solvenix.dogefut19.packs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.FiveDragonsFragment;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class PackListFragment extends FiveDragonsFragment {

    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    protected RecyclerView recyclerView;
    protected PackListFragmentInterface activityInterface;

    public interface PackListFragmentInterface {
        List<Case> getFilteredCasesCurrentSubType();

        boolean openCase(String caseKey);

        void setRecyclerState(Parcelable recyclerState);

        Parcelable getRecyclerStateCurrentSubType();

        List<Integer> getCounts();
    }

    /**
     * The interface is kept in a plain field, not in the fragment's arguments, so only instances
     * made through this factory have one.
     */
    public static PackListFragment newInstance(PackListFragmentInterface activityInterface) {
        PackListFragment packListFragment = new PackListFragment();
        packListFragment.activityInterface = activityInterface;
        return packListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.mainView = (ViewGroup) inflater.inflate(R.layout.fragment_pack_list, container, false);
        return mainView;
    }

    @Override
    public void initFragment() {
        recyclerView = mainView.findViewById(R.id.list);
        setupPackList();
    }

    /**
     * The click lambda captures the same cases list given to the adapter, so an adapter position
     * indexes straight into it.
     */
    public void setupPackList() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        List<Case> cases = activityInterface.getFilteredCasesCurrentSubType();

        // getCounts may be null here, because PackListFragmentStarter's interface returns null.
        adapter = new PackAdapter(cases, activityInterface.getCounts(), activity, (view, position) -> {
            // Ignores taps while a dialog is registered, so quick double taps cannot stack
            // confirmation dialogs.
            if (isDialogActive())
                return;

            Case packCase = cases.get(position);
            // Only cases with a positive price ask for confirmation. A price of zero or less opens
            // the case at once through the interface.
            if (packCase.getPrice() > 0) {
                showDialog(packCase);
            } else {
                activityInterface.openCase(packCase.code);
            }
        });

        recyclerView.setAdapter(adapter);
        ItemOffsetDecoration decoration = new ItemOffsetDecoration(ChooseFormationFragment.getStdSpacing(activity));
        decoration.setWithoutTopMargin(getWithoutTopMargin());
        recyclerView.addItemDecoration(decoration);

        // The state is restored after the adapter and the layout manager are set. A null state, as
        // on the first visit to a subtype, leaves the list at the top.
        Parcelable recyclerState = activityInterface.getRecyclerStateCurrentSubType();
        if (recyclerState != null) {
            layoutManager.onRestoreInstanceState(recyclerState);
        }

    }

    /**
     * Builds a custom prompt with the pack name, cover art from assets and the formatted price on
     * a coin-icon open button, then registers the dialog so the list ignores taps until it is
     * unregistered.
     */
    private void showDialog(Case packCase) {
        LayoutInflater adbInflater = getLayoutInflater();
        View dialogView = adbInflater.inflate(R.layout.store_prompt, null);

        ((TextView) dialogView.findViewById(R.id.name)).setText(packCase.name);
        ((ImageView) dialogView.findViewById(R.id.cover)).setImageDrawable(new ActivityUtils(activity).getPackFromAsset(packCase.fileName));

        ImageView openButtonIcon = dialogView.findViewById(R.id.openButtonIcon);
        ((TextView) dialogView.findViewById(R.id.openButtonText)).setText(ActivityUtils.formatPrice(packCase.getPrice()));

        openButtonIcon.setImageResource(R.drawable.such_coins);

        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(dialogView);
        dialogView.findViewById(R.id.openButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openCase returns false when the case could not be opened, for example not enough
                // coins or the card limit in the starter. The dialog is then unregistered so the
                // list takes taps again. On success only dismiss is called here.
                boolean opened = activityInterface.openCase(packCase.code);
                if (!opened) {
                    unRegisterDialog();
                }
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unRegisterDialog();
                dialog.dismiss();
            }
        });

        // The animation style is set on the window attributes before show, so it also applies to
        // the opening animation.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.windowAnimations = R.style.CustomDialogAnimation;
        dialog.show();

        // Back-press or an outside tap cancels without either button's listener, so unregistering
        // must also happen here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                unRegisterDialog();
            }
        });
        registerDialog(dialog);
    }

    @Override
    public void onStop() {
        // Both are null if the view was never set up. The saved state is handed to the interface,
        // which stores it per subtype.
        if (recyclerView != null && layoutManager != null) {
            activityInterface.setRecyclerState(layoutManager.onSaveInstanceState());
        }

        super.onStop();
    }

    /**
     * Hook for subclasses. The default keeps the decoration's top margin.
     */
    protected boolean getWithoutTopMargin() {
        return false;
    }
}
