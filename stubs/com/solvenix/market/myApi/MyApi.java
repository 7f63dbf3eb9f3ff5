// Stand-in for the generated client of the game's market server (com.solvenix.market.myApi). The
// server is the in-process MarketServer, so a request is answered by a method call; nothing goes
// over the network.
package com.solvenix.market.myApi;

import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.solvenix.market.myApi.model.AdventDayResult;
import com.solvenix.market.myApi.model.BestPriceResult;
import com.solvenix.market.myApi.model.BuyItemParams;
import com.solvenix.market.myApi.model.BuyItemResult;
import com.solvenix.market.myApi.model.DailyRewardResultNew;
import com.solvenix.market.myApi.model.FinalizeSellParams;
import com.solvenix.market.myApi.model.FinalizeSellResult;
import com.solvenix.market.myApi.model.FindPlayersItemsResult;
import com.solvenix.market.myApi.model.LightingRoundResult;
import com.solvenix.market.myApi.model.MyResponse;
import com.solvenix.market.myApi.model.PutOnSaleParams;
import com.solvenix.market.myApi.model.RemoveFromSaleParams;
import com.solvenix.market.myApi.model.RewardResult;
import com.solvenix.market.myApi.model.SaleResult;
import com.solvenix.server.MarketServer;

import java.io.IOException;
import java.util.function.Supplier;

/**
 * Each method wraps one MarketServer call in a Request that runs it only when execute() is called,
 * and every client built shares the one server instance, so offers and claims made through one
 * client are seen by all.
 */
public class MyApi {

    private final MarketServer server = MarketServer.get();

    private MyApi() {
    }

    public Request<MyResponse> sayHi7(final String name) {
        return new Request<>(() -> server.sayHi7(name));
    }

    public Request<SaleResult> putOnSale(final PutOnSaleParams params) {
        return new Request<>(() -> server.putOnSale(params));
    }

    public Request<SaleResult> takeFromSale(final RemoveFromSaleParams params) {
        return new Request<>(() -> server.takeFromSale(params));
    }

    public Request<BestPriceResult> findBestPrice(final int itemId) {
        return new Request<>(() -> server.findBestPrice(itemId));
    }

    public Request<BuyItemResult> buyItem(final BuyItemParams params) {
        return new Request<>(() -> server.buyItem(params));
    }

    public Request<FindPlayersItemsResult> findPlayerItems(final String uid) {
        return new Request<>(() -> server.findPlayerItems(uid));
    }

    public Request<FinalizeSellResult> finalizeSell(final FinalizeSellParams params) {
        return new Request<>(() -> server.finalizeSell(params));
    }

    public Request<LightingRoundResult> checkLightingRound(final int version) {
        return new Request<>(() -> server.checkLightingRound(version));
    }

    public Request<DailyRewardResultNew> getRewardDay(final String uid) {
        return new Request<>(() -> server.getRewardDay(uid));
    }

    public Request<RewardResult> checkDailyRewardDay(final String uid, final int day) {
        return new Request<>(() -> server.checkDailyRewardDay(uid, day));
    }

    public Request<RewardResult> claimDailyReward(final String uid, final int day) {
        return new Request<>(() -> server.claimDailyReward(uid, day));
    }

    public Request<AdventDayResult> getRewardAdventDay(final String uid) {
        return new Request<>(() -> server.getRewardAdventDay(uid));
    }

    public Request<RewardResult> checkAdventRewardDay(final String uid, final int day) {
        return new Request<>(() -> server.checkAdventRewardDay(uid, day));
    }

    public Request<RewardResult> claimAdventReward(final String uid, final int day) {
        return new Request<>(() -> server.claimAdventReward(uid, day));
    }

    /**
     * One call to the server, made when execute() runs.
     */
    public static final class Request<T> {
        private final Supplier<T> call;

        private Request(Supplier<T> call) {
            this.call = call;
        }

        /**
         * Runs the server method on the calling thread each time it is called, unlike the
         * generated client's request, which sends an HTTP call and throws IOException when that
         * fails; nothing here throws IOException.
         */
        public T execute() throws IOException {
            return call.get();
        }
    }

    /**
     * The transport, JSON factory, root URL and request initializer are taken as the generated
     * builder takes them; with the server in the process they have nothing to act on.
     */
    public static final class Builder {

        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
        }

        public Builder setRootUrl(String rootUrl) {
            return this;
        }

        public Builder setGoogleClientRequestInitializer(GoogleClientRequestInitializer googleClientRequestInitializer) {
            return this;
        }

        public MyApi build() {
            return new MyApi();
        }
    }
}
