/*
 * Runs the online jackpot screens on Firebase Realtime Database. The player reads a room list,
 * joins a room by writing its name under the lobby node for their uid, and waits for a reply
 * starting with "ok-" or "ko-". Inside a room, a value listener on the room's collection node
 * waits for a non-null seed. A child listener on the room's skins node then feeds every posted
 * skin into a JackpotSkinBag, which drives the counters, the chance bar, the circle image and a
 * countdown timed from the first skin's server timestamp. The player's chosen items are pushed to
 * the room's transaction node; a skin flagged as victor ends the round and hands the seed and
 * winner uid to JackpotOnlineGame. Every listener and delayed Handler is kept so removeListeners
 * can drop them on pause, and showScreen shows one of five container views at a time.
 */
package com.solvenix.dogefut19.jackpotfirebase;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AdvertisementActivity;
import com.solvenix.dogefut19.app.FilterManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.trades.ItemSelector;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FirebaseActivity extends AdvertisementActivity {

    /**
     * Database path segments. ROOMS_REF is read at the root, LOBBY is followed by "/" and the uid,
     * and the other three are appended after the room-name prefix from getRoomNumberPrefix.
     */
    public static final String ROOMS_REF = "r1";
    public static final String LOBBY = "p1";
    public static final String COLLECTION = "c1";
    public static final String SKINS_CHILD = "s1";
    public static final String SKINS_TRANSACTION_CHILD = "t1";

    private static final String TAG = "Jackpot";
    /**
     * Seconds waitForRoom waits for a lobby reply before it shows the timeout dialog.
     */
    private static final int WAIT_TIMEOUT = 12;

    private TextView countDownView;
    private TextView skinsCountView;
    private TextView playersCountView;
    private TextView totalSCView;
    private TextView myItemsInfoView;
    private TextView chanceViewBackground;
    private TextView chanceViewText;
    private TextView chanceView;
    private View jackpotCircleView;
    private ProgressBar progressBarItems;

    /**
     * Seconds left on the countdown. The timer Runnable lowers it once per second, and the victor
     * branch of the skins listener forces it to 0.
     */
    private int remainingSecond;
    private Handler countDownHandler;
    private ProgressBar mProgressBar;
    private Button mSendButton;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    private String displayName;
    private String photoUrl;
    private String uid;
    /**
     * Shared with FilterManager and passed on to ItemSelector by refreshGrid, so changes made in
     * the filter UI apply to the selection grid.
     */
    public MainActivity.MyCardsFilters filters = new MainActivity.MyCardsFilters();

    private FilterManager filterManager;

    /**
     * Milliseconds to add to the local clock to get server time, set asynchronously by
     * requestServerTimeOffset. startTimer unboxes it, so it needs a value by the time the first
     * skin of a round arrives.
     */
    private Long serverOffset;
    private JackpotSkinBag jackpotSkinBag;
    /**
     * Creation time of the first skin in the current round. Null means no skin has been seen yet,
     * and that is what makes the countdown start once per round.
     */
    private Long firstTimeStamp;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Items picked on the selection screen. showItemSelection recreates it empty, and ItemSelector
     * reads it through its connector.
     */
    private List<InventoryCard> selectedItems;

    /**
     * Records each Firebase listener this activity registers, so removeListeners can detach them
     * together.
     */
    private FirebaseListenerManager firebaseListenerManager = new FirebaseListenerManager();
    /**
     * Set only when a draw actually starts; onBackPressed and removeListeners call leaveRoom on it
     * whenever it is non-null.
     */
    private JackpotOnlineGame jackpot = null;
    private JackpotRoom jackpotRoom;
    private CardService cardService;
    private CardDao cardDao;


    /**
     * Id of the container that is currently visible; onBackPressed chooses its action from it.
     */
    private int activeScreen = R.id.screen_rooms;

    /**
     * The containers showScreen toggles: the requested one is shown and the rest are hidden.
     */
    private int[] screens = {R.id.jackpot_main, R.id.screen_jackpot_view_items, R.id.screen_item_selection, R.id.screen_winning_skins, R.id.screen_rooms};

    private View roomProgressBarLayout;
    private ImageView refreshButton;
    private GridView roomsGridView;

    /**
     * Set once a victor skin arrives. It keeps startTimer from starting a countdown and keeps the
     * expired timer from showing the waiting text.
     */
    private boolean finished = false;
    /**
     * While true, the view-items and add-items buttons do nothing; hookOnCollection clears it.
     */
    boolean drawingInProgress = false;
    /**
     * Opened by startNewGame and closed by resetGame and the victor branch; setupSendButton hides
     * the send button while it is false.
     */
    private boolean canAddSkins = false;

    /**
     * Each handler is kept in a field so removeListeners can cancel the Runnables still pending on
     * it.
     */
    private Handler waitForRoomHandler = null;
    private Handler delayEnterRoomHandler = null;
    private Handler refreshHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot);

        // A recreated activity (non-null saved state) is not restored in place. It opens
        // MainActivity and finishes before any other setup runs.
        if (savedInstanceState != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        Log.i("Jackpot", "on create");
        setupAdv();
        OpenPackApplication app = (OpenPackApplication) getApplicationContext();
        cardDao = app.getAppManager().getCardDao();
        cardService = app.getAppManager().getCardService();

        mFirebaseAuth = FirebaseAuth.getInstance();
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        if (mFirebaseUser == null) {
            // Not signed in, launch the Sign In activity
            startActivity(new Intent(this, SignInActivityAnonymous.class));
            finish();
            return;
        } else {
            // The filter manager is built only for a signed-in user and starts from the full local
            // inventory.
            filterManager = new FilterManager(this, (ViewGroup) findViewById(R.id.main_view), filters, true, app.getAppManager());
            filterManager.initWithInventoryCards(cardService.getInventoryList());

            filterManager.setupFilters(new FilterManager.OnChangeFilterListener() {
                @Override
                public void onChangeFilters() {
                    // refreshGrid reads jackpotSkinBag and jackpotRoom, which are set once a room
                    // has been entered.
                    refreshGrid();
                }
            });
            filterManager.refreshFilters();
        }

        mProgressBar.setVisibility(ProgressBar.GONE);

        StateService stateService = app.getAppManager().getStateService();
        // Name, photo and uid come from the local state service, not from the Firebase user. The
        // uid is the key written under LOBBY and is compared with each skin's owner.
        displayName = stateService.getDisplayPlayerName();
        photoUrl = stateService.getImageIconUrl();
        Log.i(TAG, "Photo url " + photoUrl);

        uid = stateService.getPlayerId();

        // Initialize Google Play Services
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
                        // be available.
                        Log.d(TAG, "onConnectionFailed:" + connectionResult);
                        Toast.makeText(FirebaseActivity.this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API)
                .build();

        // The view fields must be looked up before the refresh-button listener and the first
        // refreshRooms call below, which both use them.
        createViewVars();

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A manual refresh shows the spinner and waits 500 ms before reading; the first
                // load below reads with no delay.
                refreshRooms(500);
            }
        });

        refreshRooms(0);
        setupViewItem();
        setupAddItemButton();
    }

    private  void setupViewItem() {
        findViewById(R.id.view_items).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is attached only while this screen is open. startDraw and
                // onBackPressed set it back to null, and new skins notify it only when it is set.
                GridView gridView = (GridView) findViewById(R.id.jackpot_items);
                if (!drawingInProgress) {
                    gridView.setAdapter(new JackpotPlayerAdapter(FirebaseActivity.this, jackpotSkinBag, cardService));
                    showScreen(R.id.screen_jackpot_view_items);
                }

            }
        });
    }

    private void setupAddItemButton() {
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawingInProgress) {
                    showScreen(R.id.screen_item_selection);
                    showItemSelection();
                }
            }
        });
    }

    /**
     * Every room-scoped path starts with the room's name. For example, a room named "A" gives "A/"
     * followed by the child segment. This requires jackpotRoom to be set.
     */
    private String getRoomNumberPrefix() {
        return jackpotRoom.name + "/";
    }

    /**
     * Order matters: resetGame creates a fresh bag and clears the round state before
     * hookOnCollection starts listening, so the first seed it sees opens an empty round.
     */
    private void onRoomEntered(JackpotRoom jackpotRoom) {
        this.jackpotRoom = jackpotRoom;

        showMainScreen();
        hideDraw();
        resetGame();
        hookOnCollection();
    }

    /**
     * Runs once the collection node holds a seed. It opens the round for adding skins and only
     * then attaches the skins listener, so the listener's callbacks already find canAddSkins true.
     */
    private void startNewGame() {
        final TextView countDownView = (TextView) findViewById(R.id.down_counter);
        if (countDownView != null) {
            countDownView.setText(R.string.first_skin);
            refreshJackpotInfoViews();
            mSendButton.setVisibility(View.VISIBLE);
            canAddSkins = true;
            showJackpotInfo();

            setupSkinsListener();
        }
    }

    /**
     * Starts a fresh round: a new bag for this uid, no first timestamp, not finished, adding
     * closed, and a new server-offset request. It also hides the info, OK and won-skins views,
     * shows the waiting view, and resets the circle to frame 0 with the send button and spinner
     * hidden.
     */
    private void resetGame() {
        CardService cardService = application.getAppManager().getCardService();

        jackpotSkinBag = new JackpotSkinBag(cardService, uid);
        firstTimeStamp = null;
        finished = false;
        canAddSkins = false;

        requestServerTimeOffset();
        View jackpotInfo = findViewById(R.id.jackpot_info);
        if(jackpotInfo != null) {
            jackpotInfo.setVisibility(View.GONE);
        }
        View jackpotOkBut = findViewById(R.id.jackpot_ok_button);
        if(jackpotOkBut != null) {
            jackpotOkBut.setVisibility(View.GONE);
        }
        View jackpotViewSkins = findViewById(R.id.jackpot_view_won_skins);
        if(jackpotViewSkins!= null) {
            jackpotViewSkins.setVisibility(View.GONE);
        }

        View waitingInfo = findViewById(R.id.jackpot_info_waiting);
        if(waitingInfo != null) {
            waitingInfo.setVisibility(View.VISIBLE);
        }

        jackpotCircleView.setBackgroundDrawable(activityUtils.getPngImageFromAsset("jackpot", "jackpot_0"));
        mSendButton.setVisibility(View.GONE);
        progressBarItems.setVisibility(View.GONE);
    }

    /**
     * With fewer than two players the round is dropped and the collection listener is armed again
     * for the next seed. Otherwise the draw starts with the current bag, and resetGame then
     * replaces the activity's bag with a new empty one for the next round.
     */
    private void startDraw(long seed, String victorId) {
        drawingInProgress = true;
        findViewById(R.id.view_items).setVisibility(View.GONE);
        ((GridView) findViewById(R.id.jackpot_items)).setAdapter(null);
        showMainScreen();
        if(jackpotSkinBag.getPlayersCount() < 2) {
            Toast.makeText(getApplicationContext(), R.string.not_enough_players, Toast.LENGTH_LONG).show();
            resetGame();
            hookOnCollection();
        } else {
            TextView textView = (TextView) findViewById(R.id.who_won);
            textView.setText(R.string.case_simulator_unlocking);
            jackpot = new JackpotOnlineGame(this, jackpotSkinBag, uid, victorId);
            showDraw();
            jackpot.startDraw(seed);
            resetGame();
        }
    }

    private void showJackpotInfo() {
        findViewById(R.id.jackpot_info).setVisibility(View.VISIBLE);
        findViewById(R.id.jackpot_info_waiting).setVisibility(View.GONE);
    }


    /**
     * Each child under the room's skins node is one posted skin. A victor entry ends the round;
     * any other entry is added to the bag, and the counters and grid are refreshed.
     */
    private void setupSkinsListener() {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(getRoomNumberPrefix() + SKINS_CHILD);

        ChildEventListener listener = ref.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                final JackpotSkin jackpotSkin = dataSnapshot.getValue(JackpotSkin.class);
                // On a victor entry the listener detaches itself first, so no later child is
                // counted into the finished round. It then closes adding and starts the draw with
                // the entry's seed and uid.
                if (jackpotSkin.isVictor()) {
                    Log.i(TAG, "victor");
                    firebaseListenerManager.removeChildEventListener(ref, this);
                    findViewById(R.id.add_items).setVisibility(View.GONE);
                    canAddSkins = false;
                    finished = true;
                    remainingSecond = 0;
                    String victorId = jackpotSkin.getUid();
                    startDraw(jackpotSkin.getSeed(), victorId);
                    return;
                }

                addJackpotSkin(jackpotSkin);
                // A skin owned by this uid means one of this player's writes has come back, so the
                // spinner is hidden and the send button is shown or hidden again.
                if (uid.equals(jackpotSkin.getUid())) {
                    handleAddingSkinsComplete();
                }

                GridView gridView = (GridView) findViewById(R.id.jackpot_items);
                if (gridView.getAdapter() != null) {
                    ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                }

                refreshJackpotInfoViews();
                // The first skin of a round fixes firstTimeStamp, reveals the view-items button
                // and starts the countdown from its server time; later skins skip this block.
                if (firstTimeStamp == null) {
                    findViewById(R.id.view_items).setVisibility(View.VISIBLE);

                    firstTimeStamp = jackpotSkin.getCreationDateLong();
                    startTimer(serverOffset, firstTimeStamp);
                }


            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        firebaseListenerManager.addChildEventListener(ref, listener);
    }

    private void addJackpotSkin(final JackpotSkin jackpotSkin) {
        Log.i(TAG, "new jackpot skin");
        // An item id with no local card record makes the activity show a message and return to
        // MainActivity, which leaves the room entirely.
        if (cardDao.findById(jackpotSkin.getItemId()) == null) {
            Toast.makeText(this, R.string.unknown_skin_upgrade, Toast.LENGTH_LONG).show();
            gotoMainActivity();
            return;
        }
        // The owner's picture is loaded only when add returns true. The decoded bitmap is stored
        // in the bag under the owner's uid.
        if (jackpotSkinBag.add(jackpotSkin)) {
            int columnWidth = (int) getResources().getDimension(R.dimen.cases_draw_column_width);

            // A skin with no photo URL gets the bundled drawable instead. Both branches decode a
            // square bitmap one grid column wide.
            if (jackpotSkin.getPhoto() == null) {
                Glide.with(getApplicationContext())
                        .load(R.drawable.goolie)
                        .asBitmap()
                        .fitCenter()
                        .into(new SimpleTarget<Bitmap>(columnWidth, columnWidth) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                                jackpotSkinBag.setBitmap(jackpotSkin.getUid(), bitmap);
                            }
                        });
            } else {
                Glide.with(getApplicationContext())
                        .load(jackpotSkin.getPhoto())
                        .asBitmap()
                        .fitCenter()
                        .into(
                                new SimpleTarget<Bitmap>(columnWidth, columnWidth) {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                                        Log.i(TAG, "Bitmap size: " + bitmap.getByteCount());
                                        jackpotSkinBag.setBitmap(jackpotSkin.getUid(), bitmap);
                                    }
                                });
            }
        }
    }


    /**
     * Listens on the room's collection node until it holds a number. The first non-null value
     * removes the listener and opens a round through startNewGame, so one seed opens only one
     * round. Clearing drawingInProgress here re-enables the room buttons.
     */
    private void hookOnCollection() {
        drawingInProgress = false;
        final DatabaseReference collectionRef = FirebaseDatabase.getInstance().getReference(getRoomNumberPrefix() + COLLECTION);
        ValueEventListener listener = collectionRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Long seed = dataSnapshot.getValue(Long.class);
                Log.i(TAG, "collection: " + seed);

                Log.i(TAG, "Collection change!!!");
                if (seed != null) {
                    firebaseListenerManager.removeValueListener(collectionRef, this);
                    startNewGame();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.i(TAG, "Listener was cancelled");
            }
        });
        firebaseListenerManager.addListener(collectionRef, listener);
    }

    /**
     * Redraws the round summary from the bag. It is called after each incoming skin and when
     * returning from the winning screen.
     */
    private void refreshJackpotInfoViews() {
        skinsCountView.setText(jackpotSkinBag.getSkinsCount() + "/" + jackpotRoom.maxSkins);
        playersCountView.setText(getString(R.string.players_count, jackpotSkinBag.getPlayersCount()));
        myItemsInfoView.setText(getString(R.string.you_have_items_jackpot, jackpotSkinBag.getMyItemsCount(), ActivityUtils.formatPrice(jackpotSkinBag.getMyItemsPrices())));
        totalSCView.setText(getString(R.string.total, ActivityUtils.formatPrice(jackpotSkinBag.getTotalSC())));
        double chance = jackpotSkinBag.getMyChance();
        // The bar width is the background width scaled by the percentage. For example, a 300 px
        // background and a 40% chance give 120 px. Before layout the background width is 0, so the
        // bar is 0 wide too.
        int x = (int) (chanceViewBackground.getWidth() * chance / 100);

        // Colour bands: below 25 is red, 25 up to and including 50 is orange, and above 50 is
        // green.
        if (chance < 25) {
            chanceView.setBackgroundResource(R.drawable.custom_button_red_roulette);
        } else if (chance <= 50) {
            chanceView.setBackgroundResource(R.drawable.custom_button_orange);
        } else {
            chanceView.setBackgroundResource(R.drawable.custom_button_green);
        }
        chanceView.getLayoutParams().width = x;
        chanceView.setLayoutParams(chanceView.getLayoutParams());
        chanceViewText.setText(formatPercent(jackpotSkinBag.getMyChance()));

        ActivityUtils activityUtils = new ActivityUtils(this);
        int skinsCount = jackpotSkinBag.getSkinsCount();
        // The count is capped at maxSkins so the frame index stays within 0..50. For example, 12
        // of 20 skins gives 50*12/20.0 = 30, which loads "jackpot_30".
        if (skinsCount > jackpotRoom.maxSkins) {
            skinsCount = jackpotRoom.maxSkins;
        }
        jackpotCircleView.setBackgroundDrawable(activityUtils.getPngImageFromAsset("jackpot", "jackpot_" + (int) (50 * skinsCount / (double) jackpotRoom.maxSkins)));
    }

    /**
     * Rounds to a whole percent with two edge cases. Any nonzero chance up to 0.5 shows "<1%"
     * instead of rounding to 0, and a value that rounds to 100 without being exactly 100 shows
     * "99%". Examples: 0.3 gives "<1%", 0.6 gives "1%", 99.6 gives "99%", and 0 gives "0%".
     */
    public static String formatPercent(double chance) {
        if (chance <= 0.5 && chance != 0) {
            return "<1%";
        }
        int percent = (int) Math.round(chance);
        if (chance != 100 && percent == 100) {
            percent = 99;
        }
        return percent + "%";
    }

    private void showItemSelection() {
        // The selection is reset every time the screen opens, so picks from a previous visit are
        // dropped.
        selectedItems = new ArrayList<>();

        // With no room left for this player, the grid is not built and the send button is hidden.
        if (getMaxItems() == 0) {
            Toast.makeText(this, R.string.cant_add_items, Toast.LENGTH_SHORT).show();
            mSendButton.setVisibility(View.GONE);
        } else {
            refreshGrid();
        }
    }

    /**
     * Free slots are the smaller of this player's remaining allowance and the room's remaining
     * capacity. For example, maxSkinsPerUser 5 with 2 already in, and maxSkins 20 with 19 in,
     * gives min(1, 3) = 1.
     */
    private int getMaxItems() {
        int userItemLimit =  jackpotRoom.maxSkinsPerUser - jackpotSkinBag.getMyItemsCount();
        int servetLimit = jackpotRoom.maxSkins - jackpotSkinBag.getSkinsCount();
        return Math.min(servetLimit, userItemLimit);
    }

    /**
     * Called from the layout with the clicked view. A null or empty selection just returns to the
     * room. The limit is recomputed here because incoming skins may have filled slots since the
     * grid was built, and a selection over it is refused with the current limit shown.
     */
    public void addSelectedSkins(View v) {
        if(selectedItems != null && selectedItems.size() != 0) {
            int maxItems = getMaxItems();
            if(selectedItems.size() <= maxItems) {
                addMySkins();
            } else {
                Toast.makeText(this, getString(R.string.cant_add_items_max_items, maxItems), Toast.LENGTH_SHORT).show();
            }
        }
        showMainScreen();
    }

    /**
     * Each selected item is pushed as its own child under the room's transaction node, tagged with
     * this uid, the inventory id, the profile photo and the name. The send button stays hidden and
     * the spinner shown until this player's skins come back through the skins listener.
     */
    private void addMySkins() {
        mSendButton.setVisibility(View.GONE);
        progressBarItems.setVisibility(View.VISIBLE);
        final DatabaseReference transactionRef = FirebaseDatabase.getInstance().getReference().child(getRoomNumberPrefix() + SKINS_TRANSACTION_CHILD);

        for (InventoryCard invCard : selectedItems) {
            final JackpotSkin jackpotSkin = new JackpotSkin(uid, invCard.card.id);
            jackpotSkin.setId(invCard.inventoryId);
            jackpotSkin.setPhoto(photoUrl);
            jackpotSkin.setName(displayName);

            final DatabaseReference skinRef = transactionRef.push();
            skinRef.setValue(jackpotSkin, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    // A failed write shows a message and restores the send button. Several writes
                    // can fail, and each failure runs this path.
                    if (databaseError != null) {
                        Log.i(TAG, "error adding skins: " + databaseError);
                        handleErrorAddingSkins();
                    }
                }
            });
        }

        // After the items, one more entry with item id 0 is pushed for this uid. Push keys sort in
        // creation order, so it is keyed after the items written by the loop above.
        final JackpotSkin jackpotNullSkin = new JackpotSkin(uid, 0);
        final DatabaseReference nullSkinRef = transactionRef.push();
        nullSkinRef.setValue(jackpotNullSkin, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if(databaseError != null) {
                    Log.i(TAG, "error adding skins: " + databaseError);
                    handleErrorAddingSkins();
                }
            }
        });
    }

    /**
     * Error path: shows a message, then, like handleAddingSkinsComplete, hides the spinner and
     * re-evaluates the send button.
     */
    private void handleErrorAddingSkins() {
        Toast.makeText(this, R.string.cant_add_items, Toast.LENGTH_LONG).show();
        progressBarItems.setVisibility(View.GONE);
        setupSendButton();
    }

    private void handleAddingSkinsComplete() {
        progressBarItems.setVisibility(View.GONE);
        setupSendButton();
    }

    private void setupSendButton() {
        Log.i(TAG, "my items:" + jackpotSkinBag.getMyItemsCount());
        Log.i(TAG, "max:" + jackpotRoom.maxSkinsPerUser);
        // The button stays hidden while adding is closed or once this player holds exactly
        // maxSkinsPerUser skins in the bag.
        mSendButton.setVisibility(!canAddSkins || jackpotSkinBag.getMyItemsCount() == jackpotRoom.maxSkinsPerUser ? View.GONE : View.VISIBLE);
    }

    public void startTimer(Long serverOffset, Long firstTimeStamp) {
        // Remaining seconds are countDownSec minus the whole server-time seconds since the first
        // skin, minus 1 because the first tick fires a second later. For example, countDownSec 60
        // with the first skin 5.4 s ago gives 60 - 5 - 1 = 54.
        final long remainingTime = jackpotRoom.countDownSec - ((System.currentTimeMillis() + serverOffset - firstTimeStamp) / 1000L) - 1;

        if (!finished) {
            runCountDownTimer((int) remainingTime);
        }
    }

    /**
     * Each tick shows the current value, reposts itself one second later and then decrements. At 0
     * it stops reposting and shows the waiting text unless the round has already finished.
     */
    private void runCountDownTimer(int remainingTime) {
        this.remainingSecond = remainingTime;
        countDownHandler = new Handler();
        countDownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (remainingSecond > 0) {
                    countDownView.setText(getString(R.string.seconds, remainingSecond));
                    countDownHandler.postDelayed(this, 1 * 1000);
                    remainingSecond--;
                } else {
                    if (!finished) {
                        countDownView.setText(R.string.waiting);
                    }
                }

            }
        }, 1 * 1000);

    }

    /**
     * Return path from the winning-skins screen. The bag was already reset when the draw started,
     * so this only redraws the views and arms the collection listener for the next seed.
     */
    public void backToGameInRoom() {
        showMainScreen();
        hideDraw();
        refreshJackpotInfoViews();
        hookOnCollection();
    }

    @Override
    public void onBackPressed() {
        // Any pending draw is left first. After that, the winning screen goes back into the room,
        // the room screen leaves to the room list, the room list leaves the activity, and any
        // other screen returns to the room.
        if (activeScreen == R.id.screen_jackpot_view_items) {
            GridView jackpotItems = (GridView) findViewById(R.id.jackpot_items);
            jackpotItems.setAdapter(null);
        }
        if (jackpot != null) {
            jackpot.leaveRoom();
        }
        if (activeScreen == R.id.screen_winning_skins) {
            backToGameInRoom();
        } else if (activeScreen == R.id.jackpot_main) {
            // Leaving a room removes this uid's lobby entry and drops every listener before the
            // room list is shown again.
            final DatabaseReference myRef = FirebaseDatabase.getInstance().getReference(LOBBY + "/" + uid);
            myRef.removeValue();
            removeListeners();
            showScreen(R.id.screen_rooms);
            hideProgressBarRooms();
        } else if(activeScreen == R.id.screen_rooms) {
            gotoMainActivity();
        } else {
            showMainScreen();
        }
    }

    private void gotoMainActivity() {
        startActivity(new Intent(getBaseContext(), MainActivity.class));
        finish();
    }

    private void showDraw() {
        if (findViewById(R.id.jackpot_draw) != null) {
            findViewById(R.id.jackpot_draw).setVisibility(View.VISIBLE);
        }
        jackpotCircleView.setVisibility(View.GONE);
    }

    private void hideDraw() {
        if (findViewById(R.id.jackpot_draw) != null) {
            findViewById(R.id.jackpot_draw).setVisibility(View.GONE);
        }
        jackpotCircleView.setVisibility(View.VISIBLE);
    }

    private void showProgressBarRooms() {
        refreshButton.setVisibility(View.INVISIBLE);
        roomsGridView.setVisibility(View.GONE);
        roomProgressBarLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressBarRooms() {
        refreshButton.setVisibility(View.VISIBLE);
        roomsGridView.setVisibility(View.VISIBLE);
        roomProgressBarLayout.setVisibility(View.GONE);
    }

    /**
     * After a 500 ms delay, this writes the room name at LOBBY/uid and waits for a reply only if
     * that write succeeds. onDisconnect removes the entry if the connection drops.
     */
    public void tryToEnterRoom(final JackpotRoom jackpotRoom) {
        showProgressBarRooms();

        delayEnterRoomHandler = new Handler();
        delayEnterRoomHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final DatabaseReference myRef = FirebaseDatabase.getInstance().getReference(LOBBY + "/" + uid);
                DatabaseReference.CompletionListener completionListener = new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        if (databaseError == null) {
                            waitForRoom(jackpotRoom);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.error_joining_room, Toast.LENGTH_SHORT).show();
                            hideProgressBarRooms();
                        }
                    }
                };
                myRef.setValue(jackpotRoom.name, completionListener);
                myRef.onDisconnect().removeValue();
            }
        }, 500);
    }

    private void waitForRoom(final JackpotRoom jackpotRoom) {
        // A 12-second timer shows a timeout dialog unless a reply arrives first. Both reply
        // branches cancel it before they do anything else.
        waitForRoomHandler = new Handler();
        waitForRoomHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAlertTimeoutDialog(R.string.server_timeout);
            }
        }, WAIT_TIMEOUT * 1000);


        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference(LOBBY + "/" + uid);
        ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String value = dataSnapshot.getValue(String.class);
                // Values without an "ok-" or "ko-" prefix, such as the bare room name just
                // written, are ignored, and the listener keeps waiting.
                if (value != null) {
                    Log.i(TAG, "value: " + value);
                    if (value.startsWith("ok-")) {
                        waitForRoomHandler.removeCallbacksAndMessages(null);
                        firebaseListenerManager.removeValueListener(ref, this);
                        // substring(3) drops the three-character prefix; for example, "ok-A" gives
                        // "A". The room is entered only if that name matches the one requested;
                        // otherwise the room list comes back.
                        String joinedRoom = value.substring(3);
                        if (joinedRoom.equals(jackpotRoom.name)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.joined_room, joinedRoom), Toast.LENGTH_SHORT).show();
                            onRoomEntered(jackpotRoom);
                        } else {
                            hideProgressBarRooms();
                        }
                    } else if(value.startsWith("ko-")){
                        // Rejection also cancels the timer and removes the listener before
                        // restoring the room list.
                        waitForRoomHandler.removeCallbacksAndMessages(null);
                        firebaseListenerManager.removeValueListener(ref, this);
                        String joinedRoom = value.substring(3);
                        Toast.makeText(getApplicationContext(), R.string.to_many_players_in_room, Toast.LENGTH_SHORT).show();
                        hideProgressBarRooms();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        firebaseListenerManager.addListener(ref, listener);
    }



    /**
     * Shows the spinner, then reads the room list after timeMillis. The listener removes itself on
     * its first value, so each call reads the list once.
     */
    private void refreshRooms(int timeMillis) {
        showProgressBarRooms();
        refreshHandler = new Handler();
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final DatabaseReference ref = FirebaseDatabase.getInstance().getReference(ROOMS_REF);
                ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        firebaseListenerManager.removeValueListener(ref, this);
                        List<JackpotRoom> rooms = new ArrayList<>();
                        for (DataSnapshot roomSnapshot : dataSnapshot.getChildren()) {
                            JackpotRoom jackpotRoom = roomSnapshot.getValue(JackpotRoom.class);
                            rooms.add(jackpotRoom);
                        }
                        // Zero rooms and exactly one room each show an error dialog instead of a
                        // list; the grid is filled only when there are two or more rooms.
                        if(rooms.size() == 0) {
                            showAlertTimeoutDialog(R.string.please_update_app);
                        } else if(rooms.size() == 1) {
                            showAlertTimeoutDialog(R.string.server_down);
                        } else {
                            roomsGridView.setAdapter(new JackpotRoomAdapter(FirebaseActivity.this, rooms));
                        }
                        hideProgressBarRooms();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
                firebaseListenerManager.addListener(ref, listener);
            }
        }, timeMillis);
    }

    /**
     * Error dialog whose OK button just dismisses it. Any exception thrown by show() is caught and
     * ignored, so the caller carries on either way.
     */
    private void showAlertTimeoutDialog(int messageId) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.error);
        dialog.setMessage(messageId);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        final AlertDialog alert = dialog.create();
        try {
            alert.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Pausing drops all listeners and signs out of Firebase auth. onResume therefore finds no
        // current user and opens sign-in, so leaving the screen even briefly ends the session.
        Log.i("Jackpot", "on pause");
        removeListeners();
        mFirebaseAuth.signOut();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the drawables under the root view once the activity is no longer visible.
        ActivityUtils.unbindDrawablesOnStop(findViewById(R.id.main_view));
    }

    /**
     * Cancels the pending Runnables on all four handlers, detaches every registered Firebase
     * listener and leaves any running draw. It does not remove the lobby entry.
     */
    private void removeListeners() {
        if (delayEnterRoomHandler != null) {
            delayEnterRoomHandler.removeCallbacksAndMessages(null);
        }

        if (waitForRoomHandler != null) {
            waitForRoomHandler.removeCallbacksAndMessages(null);
        }
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }

        firebaseListenerManager.removeFirebaseListeners();
        if (jackpot != null) {
            jackpot.leaveRoom();
        }
    }

    @Override
    public void onResume() {
        Log.i("Jackpot", "on resume");
        super.onResume();
        // Re-checks sign-in on each resume; without a current user the activity opens sign-in and
        // finishes.
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        if (mFirebaseUser == null) {
            // Not signed in, launch the Sign In activity
            startActivity(new Intent(this, SignInActivityAnonymous.class));
            finish();
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Records the new screen for onBackPressed, shows the requested container and hides the
     * others. Ids that are not in the current layout are skipped.
     */
    private void showScreen(int screenId) {
        activeScreen = screenId;
        for (int s : screens) {
            View view = findViewById(s);
            if(view != null) {
                if(s == screenId) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }

        }
    }

    private void showMainScreen() {
        showScreen(R.id.jackpot_main);
    }


    public void startPlaying() {
    }

    public void startPlayingTick() {
    }

    public void gotoWinningSkins() {
        showScreen(R.id.screen_winning_skins);
    }

    /**
     * Reads Firebase's .info/serverTimeOffset location once, because the listener removes itself
     * on its first value. resetGame calls it, so each round gets a fresh offset.
     */
    private void requestServerTimeOffset() {
        // Get the offset to the server time from Firebase Database
        DatabaseReference offsetRef = FirebaseDatabase.getInstance().getReference(".info/serverTimeOffset");
        ValueEventListener listener = offsetRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                firebaseListenerManager.removeValueListener(offsetRef, this);

                // The offset arrives as a number and is truncated to whole milliseconds.
                double offset = dataSnapshot.getValue(Double.class);
                serverOffset = (long) offset;
                Log.i(TAG, "Server offset" + offset);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "Listener was cancelled");
            }
        });
        firebaseListenerManager.addListener(offsetRef, listener);
    }


    /**
     * Caches the views used across callbacks. It must run after setContentView and before anything
     * reads these fields.
     */
    private void createViewVars() {
        countDownView = (TextView) findViewById(R.id.down_counter);
        skinsCountView = (TextView) findViewById(R.id.skins_count);
        playersCountView = (TextView) findViewById(R.id.players_count);
        totalSCView = (TextView) findViewById(R.id.total_sc);
        myItemsInfoView = (TextView) findViewById(R.id.my_items);
        chanceViewBackground = (TextView) findViewById(R.id.my_chance_view_background);
        chanceViewText = (TextView) findViewById(R.id.my_chance_view_text);
        chanceView = (TextView) findViewById(R.id.my_chance_view);
        jackpotCircleView = findViewById(R.id.jackpot_circle);
        progressBarItems = (ProgressBar) findViewById(R.id.progress_bar_add_items);
        mSendButton = (Button) findViewById(R.id.add_items);

        roomProgressBarLayout = findViewById(R.id.progress_bar_rooms_layout);
        refreshButton = (ImageView) findViewById(R.id.rooms_refresh);
        roomsGridView = (GridView) findViewById(R.id.rooms_gridview);
    }

    /**
     * Builds the selection grid. Inventory ids already in the bag and every PRO or TOTY card are
     * disabled, and the cap comes from getMaxItems. The room's minSc and maxSc, the shared filters
     * and the duplicates flag go to ItemSelector, which reads the selection list through the
     * connector.
     */
    private void refreshGrid() {
        Set<Integer> disabledInvIds = new HashSet<>();

        List<InventoryCard> myItems = jackpotSkinBag.getMyItems();
        for (InventoryCard invCard : myItems) {
            disabledInvIds.add(invCard.inventoryId);
        }

        for (InventoryCard ic : cardService.getInventoryList()) {
            if (ic.card.cardType == CardType.PRO || ic.card.cardType == CardType.TOTY) {
                disabledInvIds.add(ic.inventoryId);
            }
        }
        int maxItems = getMaxItems();

        LayoutInflater inflater = LayoutInflater.from(this);
        ItemSelector itemSelector = new ItemSelector(new ItemSelector.ItemSelectorConnector() {
            @Override
            public List<InventoryCard> getTradeItems() {
                return FirebaseActivity.this.selectedItems;
            }
        }, FirebaseActivity.this, (ViewGroup) findViewById(R.id.screen_item_selection), inflater, filters.positionFilter, filters.leagueFilter, filters.clubFilter, maxItems, disabledInvIds, jackpotRoom.minSc, jackpotRoom.maxSc, false);
        itemSelector.setDuplicatesOnly(filters.duplicatesOnlyFilterOn);
        itemSelector.showItemSelection();
    }
}
