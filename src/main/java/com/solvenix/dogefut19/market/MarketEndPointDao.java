/*
 * Wraps the market backend calls for the logged-in player. Each public request method first checks
 * that a player id is present and that the network is up, then builds a params object carrying
 * that id and starts an AsyncTask that performs the blocking API call off the UI thread. Every
 * outcome is reported through a one-method listener, and null means no result, including failed
 * preconditions and IOExceptions. All tasks of all instances share one static MyApi client, which
 * the first task to run creates lazily. checkDailyReward is the only request that does not need a
 * player id.
 */
package com.solvenix.dogefut19.market;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.market.myApi.MyApi;
import com.solvenix.market.myApi.model.BuyItemParams;
import com.solvenix.market.myApi.model.BuyItemResult;
import com.solvenix.market.myApi.model.FinalizeSellParams;
import com.solvenix.market.myApi.model.FinalizeSellResult;
import com.solvenix.market.myApi.model.FindPlayersItemsResult;
import com.solvenix.market.myApi.model.MyResponse;
import com.solvenix.market.myApi.model.MySaleItem;
import com.solvenix.market.myApi.model.PutOnSaleParams;
import com.solvenix.market.myApi.model.RemoveFromSaleParams;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

import java.io.IOException;
import java.util.Collection;

public class MarketEndPointDao {

    /**
     * Chooses the client that getApiServiceHandle builds: true targets a local server reached from
     * the emulator, false targets the production root. Because it is a final false constant, every
     * task builds the production client.
     */
    public static final boolean TEST_ENV = false;
    public static final JsonFactory JSON_FACTORY = new AndroidJsonFactory();
    public static final HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();
    /**
     * Static, so one client is shared by every instance and task. It stays null until the first
     * doInBackground builds it and is never reset afterwards.
     */
    private static MyApi myApiService = null;
    /**
     * The player id is read from StateService once, in the constructor. A null value makes every
     * request except checkDailyReward fail at once with a toast, so a login after construction is
     * only seen by a new instance.
     */
    private String uid;
    private Activity activity;
    private String userName;

    public MarketEndPointDao(Activity activity, StateService stateService) {
        this.activity = activity;
        String uid = stateService.getPlayerId();
        String displayPlayerName = stateService.getDisplayPlayerName();

        this.uid = uid;
        this.userName = displayPlayerName;
    }

    /**
     * Only shows the message. Each caller then still calls its listener with null, so the UI
     * waiting for a result is always answered.
     */
    private void mustBeLogged() {
        Toast.makeText(activity, R.string.not_logged, Toast.LENGTH_SHORT).show();
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, so the null check must
     * come first. The method returns true only for a network that is both present and connected.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The login check runs before the network check, so the "not logged" toast appears only for a
     * missing id. When the network is down, the listener gets null with no message. On both
     * failure paths the listener runs synchronously on the calling thread; on success it runs
     * later on the main thread.
     */
    public void putOnSale(int itemId, int price, String itemGuid, OnPostExecuteListener onPostExecuteListener) {
        if (uid == null) {
            mustBeLogged();
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        PutOnSaleParams putOnSaleParams = new PutOnSaleParams();
        putOnSaleParams.setPrice(price);
        putOnSaleParams.setItemId(itemId);
        putOnSaleParams.setItemGuid(itemGuid);
        putOnSaleParams.setUid(uid);
        // execute() runs doInBackground on a background thread and then delivers its value to
        // onPostExecute on the main thread.
        new PutOnSaleAsyncTask(onPostExecuteListener, putOnSaleParams).execute();
    }

    public void removeFromSale(String itemGuid, boolean forceRemove, OnPostExecuteListener onPostExecuteListener) {
        if (uid == null) {
            mustBeLogged();
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        // The variable holds the removal request despite its name. forceRemove is passed to the
        // server unchanged, together with the item's guid and the player id.
        RemoveFromSaleParams putOnSaleParams = new RemoveFromSaleParams();
        putOnSaleParams.setItemGuid(itemGuid);
        putOnSaleParams.setUid(uid);
        putOnSaleParams.setForceRemove(forceRemove);
        new RemoveFromSaleAsyncTask(onPostExecuteListener, putOnSaleParams).execute();
    }

    /**
     * The argument order is price then itemId, the reverse of putOnSale, so callers must keep the
     * two apart.
     */
    public void buyCard(int price, int itemId, OnPostBuyExecuteListener onPostExecuteListener) {
        if (uid == null) {
            mustBeLogged();
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        BuyItemParams buyItemParams = new BuyItemParams();
        buyItemParams.setPrice(price);
        buyItemParams.setItemId(itemId);
        buyItemParams.setUid(uid);
        new BuyItemAsyncTask(onPostExecuteListener, buyItemParams).execute();
    }

    /**
     * Only the card id goes into the request, but a logged-in player is still required. The
     * listener receives the server's price, or null.
     */
    public void getBestPrice(int cardId, OnPostBestPriceExecuteListener onPostExecuteListener) {
        if (uid == null) {
            mustBeLogged();
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        new GetBestPriceAsyncTask(onPostExecuteListener, cardId).execute();
    }

    /**
     * No params object is built here. The task reads uid from this instance when it runs.
     */
    public void getPlayerItemsSaleList(OnItemOnSaleResultListener onPostExecuteListener) {
        if (uid == null) {
            mustBeLogged();
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        new GetPlayerItemsAsyncTask(onPostExecuteListener).execute();
    }

    /**
     * The request carries the player id and the item guid. The listener receives the full
     * FinalizeSellResult or null.
     */
    public void finalizeSale(String itemGuid, OnPostFinalizeSellListener onPostFinalizeSellListener) {
        if (uid == null) {
            mustBeLogged();
            onPostFinalizeSellListener.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onPostFinalizeSellListener.onPostExecute(null);
            return;
        }

        FinalizeSellParams finalizeSellParams = new FinalizeSellParams();
        finalizeSellParams.setUid(uid);
        finalizeSellParams.setItemGuid(itemGuid);
        new FinalizeSellAsyncTask(onPostFinalizeSellListener, finalizeSellParams).execute();
    }

    /**
     * With test true, the client points at the emulator's host-loopback address and disables gzip
     * on every request. Otherwise it uses the production root with a new transport and JSON
     * factory instead of the shared constants. No credentials are attached, because the third
     * builder argument is null.
     */
    public static MyApi getApiServiceHandle(boolean test) {
        MyApi.Builder builder;
        if (test) {
            // Use 10.0.2.2 if you are testing with Android Emulator
            builder = new MyApi.Builder(HTTP_TRANSPORT, JSON_FACTORY, null)
                    .setRootUrl("http://10.0.2.2:8080/_ah/api/");
            // The initializer runs once per request before it is sent, so gzip stays off for all
            // calls made through the test client.
            builder.setGoogleClientRequestInitializer(new GoogleClientRequestInitializer() {
                @Override
                public void initialize(AbstractGoogleClientRequest<?> request) throws IOException {
                    request.setDisableGZipContent(true);
                }
            });
        } else {
            builder = new MyApi.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null)
                    .setRootUrl("https://market-api.example/_ah/api/");
        }
        return builder.build();
    }

    /**
     * Only the network is checked. Unlike the other requests, this one works without a player id
     * and never shows the "not logged" toast.
     */
    public void checkDailyReward( OnPostExecuteRewardListener onPostExecuteListener) {
        if (!isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        new CheckRewardAsyncTask(onPostExecuteListener).execute();
    }

    /**
     * Sends a sale listing and passes the server's integer result to the listener.
     */
    public class PutOnSaleAsyncTask extends AsyncTask<Void, Void, Integer> {
        private OnPostExecuteListener onPostExecuteListener;
        private PutOnSaleParams putOnSaleParams;

        public PutOnSaleAsyncTask(OnPostExecuteListener onPostExecuteListener, PutOnSaleParams putOnSaleParams) {
            this.onPostExecuteListener = onPostExecuteListener;
            this.putOnSaleParams = putOnSaleParams;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Each task type repeats this lazy creation, so whichever task runs first creates the
            // shared client and the rest reuse it.
            if (myApiService == null) {
                myApiService = getApiServiceHandle(MarketEndPointDao.TEST_ENV);
            }

            try {
                // execute() blocks this background thread until the server replies; only the
                // result field is kept.
                return myApiService.putOnSale(putOnSaleParams).execute().getResult();
            } catch (IOException e) {
            }
            // Reached only after an IOException. The listener then gets null, the same value used
            // for failed preconditions, so callers cannot tell the causes apart.
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    /**
     * Removes a listing through the backend's takeFromSale call and reports its integer result.
     */
    public class RemoveFromSaleAsyncTask extends AsyncTask<Void, Void, Integer> {
        private OnPostExecuteListener onPostExecuteListener;
        private RemoveFromSaleParams removeFromSaleParams;

        public RemoveFromSaleAsyncTask(OnPostExecuteListener onPostExecuteListener, RemoveFromSaleParams removeFromSaleParams) {
            this.onPostExecuteListener = onPostExecuteListener;
            this.removeFromSaleParams = removeFromSaleParams;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(MarketEndPointDao.TEST_ENV);
            }

            try {
                return myApiService.takeFromSale(removeFromSaleParams).execute().getResult();
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    /**
     * Shared by the put-on-sale and remove-from-sale requests; the result is the server's integer,
     * or null.
     */
    public interface OnPostExecuteListener {
        void onPostExecute(Integer result);
    }

    /**
     * Unlike the other tasks, it returns the whole MyResponse rather than a single field.
     */
    public class CheckRewardAsyncTask extends AsyncTask<Void, Void, MyResponse> {
        private OnPostExecuteRewardListener onPostExecuteListener;

        public CheckRewardAsyncTask( OnPostExecuteRewardListener onPostExecuteListener) {
            this.onPostExecuteListener = onPostExecuteListener;
        }

        @Override
        protected MyResponse doInBackground(Void... params) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(MarketEndPointDao.TEST_ENV);
            }

            try {
                // Sends a fixed string argument. The player id is not part of this request.
                return myApiService.sayHi7("smok").execute();
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(MyResponse result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    public interface OnPostExecuteRewardListener {
        void onPostExecute(MyResponse result);
    }

    public interface OnItemOnSaleResultListener {
        void onPostExecute(Collection<MySaleItem> result);
    }

    /**
     * Fetches the items this player has on sale, using the outer instance's uid as read when the
     * task runs.
     */
    public class GetPlayerItemsAsyncTask extends AsyncTask<Void, Void, Collection<MySaleItem>> {
        private OnItemOnSaleResultListener onPostExecuteListener;

        public GetPlayerItemsAsyncTask(OnItemOnSaleResultListener onPostExecuteListener) {
            this.onPostExecuteListener = onPostExecuteListener;
        }

        @Override
        protected Collection<MySaleItem> doInBackground(Void... params) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(MarketEndPointDao.TEST_ENV);
            }

            try {

                FindPlayersItemsResult result = myApiService.findPlayerItems(uid).execute();
                // Only the item collection is passed on; null arrives at the listener only when
                // the call throws.
                return result.getItems();
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Collection<MySaleItem> result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    /**
     * Forwards the whole BuyItemResult so the caller can inspect every field the server returned.
     */
    public class BuyItemAsyncTask extends AsyncTask<Void, Void, BuyItemResult> {
        private OnPostBuyExecuteListener onPostExecuteListener;
        private BuyItemParams buyItemParams;

        public BuyItemAsyncTask(OnPostBuyExecuteListener onPostExecuteListener, BuyItemParams buyItemParams) {
            this.onPostExecuteListener = onPostExecuteListener;
            this.buyItemParams = buyItemParams;
        }

        @Override
        protected BuyItemResult doInBackground(Void... params) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(MarketEndPointDao.TEST_ENV);
            }

            try {
                return myApiService.buyItem(buyItemParams).execute();
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(BuyItemResult result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    /**
     * Looks up the best market price for one card id.
     */
    public class GetBestPriceAsyncTask extends AsyncTask<Void, Void, Integer> {
        private OnPostBestPriceExecuteListener onPostExecuteListener;
        private int cardId;

        public GetBestPriceAsyncTask(OnPostBestPriceExecuteListener onPostExecuteListener, int cardId) {
            this.onPostExecuteListener = onPostExecuteListener;
            this.cardId = cardId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(MarketEndPointDao.TEST_ENV);
            }

            try {
                // Only the price field is extracted from the server response.
                return myApiService.findBestPrice(cardId).execute().getPrice();
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    /**
     * Sends the finalize request and forwards the full result object.
     */
    public class FinalizeSellAsyncTask extends AsyncTask<Void, Void, FinalizeSellResult> {
        private OnPostFinalizeSellListener onPostExecuteListener;
        private FinalizeSellParams finalizeSellParams;

        public FinalizeSellAsyncTask(OnPostFinalizeSellListener onPostExecuteListener,
                                     FinalizeSellParams finalizeSellParams) {
            this.onPostExecuteListener = onPostExecuteListener;
            this.finalizeSellParams = finalizeSellParams;
        }

        @Override
        protected FinalizeSellResult doInBackground(Void... params) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(MarketEndPointDao.TEST_ENV);
            }

            try {
                return myApiService.finalizeSell(finalizeSellParams).execute();
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(FinalizeSellResult result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    /**
     * The price is null when there is no login or network, or when the call fails.
     */
    public interface OnPostBestPriceExecuteListener {
        void onPostExecute(Integer result);
    }

    public interface OnPostBuyExecuteListener {
        void onPostExecute(BuyItemResult result);
    }

    public interface OnPostFinalizeSellListener {
        void onPostExecute(FinalizeSellResult result);
    }
}
