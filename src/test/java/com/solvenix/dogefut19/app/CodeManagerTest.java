/*
 * Tests the redeem-code dialog opened from the main menu: a code is typed into its text field and
 * sent with the OK button, and the toast left afterwards is the answer checked. Coins, pack
 * counts, the stored list of used codes and whether the dialog is still showing show what each
 * code did.
 */
package com.solvenix.dogefut19.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CodeManagerTest {

    private static Dialog openRedeem(MainActivity main) {
        AppHost.clickTile(main, "onClickRedeemCode");
        // Takes the latest dialog Robolectric recorded, so it must run straight after the tile
        // click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String enter(MainActivity main, Dialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.edit_text_field)).setText(code);
        dialog.findViewById(R.id.ok_button).performClick();
        // The wait lets the code check run and show its toast before the latest toast is read.
        AppHost.idleFor(200);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aPublicCodePaysOnceAndStaysUsedAfterARestart() throws Exception {
        MainActivity main = AppHost.start();
        Dialog dialog = openRedeem(main);
        String install = main.getStateService().getInstallNumber();
        // The dialog shows this install's number, which the private-code test relies on.
        assertTrue(AppHost.text(dialog.findViewById(R.id.install_number)).endsWith(install));

        assertEquals(main.getString(R.string.coins_has_been_added), enter(main, dialog, "start19"));
        // The starting 1000 plus the 35000 this code pays gives 36000.
        assertEquals(1000 + 35000, main.getStateService().getCoins());
        assertTrue("coin codes leave the dialog open", dialog.isShowing());
        // The same code in upper case is refused as already used, so codes are matched regardless
        // of case and the balance stays at 36000.
        assertEquals(main.getString(R.string.code_used_already), enter(main, dialog, "START19"));
        assertEquals(36000, main.getStateService().getCoins());

        // storedState reads the saved state, as it would be loaded after a restart, and the code
        // is recorded there in upper case.
        assertTrue(AppHost.storedState().wasCodeUsed("START19"));

        // A pack code adds one 84+ pack and, unlike a coin code, closes the dialog.
        assertEquals(main.getString(R.string.pack_has_been_added), enter(main, dialog, "8484"));
        assertFalse("a pack code closes the dialog", dialog.isShowing());
        assertEquals(1, AppHost.packCount(main, "84+"));
    }

    @Test
    public void unknownCodesAndPrivateCodesNotMadeForThisInstallAreRefused() throws Exception {
        MainActivity main = AppHost.start();
        Dialog dialog = openRedeem(main);
        String wrong = main.getString(R.string.wrong_code);

        assertEquals(wrong, enter(main, dialog, "NOSUCHCODE"));
        // JP is the private code: neither the bare key nor a made-up suffix passes.
        assertEquals(wrong, enter(main, dialog, "JP"));
        assertEquals(wrong, enter(main, dialog, "JPX00000"));
        // None of the refused codes changed anything: coins stay at the starting 1000, no pack was
        // added and the dialog is still open until Cancel closes it.
        assertEquals(1000, main.getStateService().getCoins());
        assertEquals(0, main.getAppManager().getMyPacksDao().getMyCasesList().size());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
    }
}
