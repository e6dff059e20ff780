/*
 * Shows all of the user's scenes in two four-column grids: the home-page scenes and the rest. The
 * user can edit which scenes appear on the home page and in what order. Each resume reloads scenes
 * from the server through getScene, and initList splits them by their home-page flag and sorts the
 * home list by stored position. In edit mode, taps move scenes between the two shared lists, drags
 * swap home entries, and scenes whose flag changed are collected in adjustHomePageShowList.
 * Pressing done runs doSaveChange, which queues reordered scenes and starts saveChangeHandler, and
 * the handler sends one request at a time, moving on only after a success.
 */
package com.brarivio.smarthome.ui.SceneAll;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brarivio.smarthome.Entity.SceneEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.api.SceneAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.ui.Location.DefaultItemTouchHelpCallback;
import com.brarivio.smarthome.ui.SceneAll.adapter.SceneAlladpter;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SceneAllACtivity extends BaseActivity {


    /**
     * Last list returned by the server; scenes is refilled from its entries.
     */
    private ArrayList<SceneEntity> result;
    private List<Integer> listchss;
    private RecyclerView recyclerview;
    private RecyclerView recycler;
    private SceneAlladpter homePageadpter;
    private SceneAlldeladpter otheradpter;
    /**
     * True while in edit mode; both adapters and the drag callback are switched together with it.
     */
    private boolean isShow;
    private DefaultItemTouchHelpCallback callback;
    ItemTouchHelper itemTouchHelper;
    /**
     * scenes is the full server list; homePageScene and otherScene split it and are the same lists
     * the two adapters display, so changes here show after a notify call.
     */
    private ArrayList<SceneEntity> scenes = new ArrayList<>();
    private ArrayList<SceneEntity> homePageScene = new ArrayList<>();
    private ArrayList<SceneEntity> otherScene = new ArrayList<>();
    @BindView(R.id.tv_right)
    TextView edit;
    @BindView(R.id.iv_return)
    ImageView retu;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public static final void launch(Context context){
        context.startActivity(new Intent(context,SceneAllACtivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_all;
    }

    @Override
    protected String getTAG() {
        return toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a detail screen shows fresh data; initList
        // then replaces any moves made in edit mode that were not saved.
        getScene();
    }

    @Override
    protected void initResAndListener() {
        super.initResAndListener();
        listchss = new ArrayList<>();
        edit.setText("编辑");
        edit.setTextColor(getResources().getColor(R.color.orange));
        edit.setVisibility(View.VISIBLE);
        tvTitle.setText("全部场景");
        retu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the back arrow only leaves edit mode; it does not call
                // doSaveChange, so nothing is sent and moved scenes stay where they were put until
                // the next reload.
                if (isShow){
                    edit.setText("编辑");
                    isShow=false;
                    callback.setEndable(false);
                    homePageadpter.changetShowDelImage(false);
                    otheradpter.changetShowDelImage(false);
                }else {
                    finish();
                }
            }
        });

        // Both grids must exist before the edit listener is set, since that listener calls both
        // adapters and the drag callback created here.
        initHomePagescene();
        initOtherScene();
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShow) {
                    // If the save is refused because the home count is not five, edit mode stays
                    // on so the user can adjust the selection.
                    if (doSaveChange()) {
                        edit.setText("编辑");
                        isShow = false;
                        callback.setEndable(false);
                    }
                } else {
                    edit.setText("完成");
                    // Starting a new edit session forgets visibility changes collected in an
                    // earlier one.
                    adjustHomePageShowList.clear();
                    callback.setEndable(true);
                    isShow = true;
                }
                // Runs after both branches, so the delete marks match isShow even when a save was
                // refused.
                homePageadpter.changetShowDelImage(isShow);
                otheradpter.changetShowDelImage(isShow);
                homePageadpter.notifyDataSetChanged();
                otheradpter.notifyDataSetChanged();
            }
        });

    }

    private void initHomePagescene() {
        recyclerview = (RecyclerView) findViewById(R.id.recycler_scene_all_show);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,4);

        recyclerview.setLayoutManager(gridLayoutManager );
        recyclerview.setHasFixedSize(true);

        homePageadpter = new SceneAlladpter(this, homePageScene );
        recyclerview.setAdapter(homePageadpter);
        // The callback swaps the two entries in homePageScene so the list follows the drag; for
        // example, a move from 0 to 1 swaps the first two scenes, and doSaveChange later compares
        // these indices with stored positions.
        callback=new DefaultItemTouchHelpCallback(homePageadpter, new DefaultItemTouchHelpCallback.ListDateChange() {
            @Override
            public void onDateChange(int fom, int to) {
                SceneEntity sceneEntity = homePageScene.get(fom);
                homePageScene.set(fom,homePageScene.get(to));
                homePageScene.set(to,sceneEntity);
            }
        });
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerview);
        // Dragging starts disabled and is enabled only in edit mode.
        callback.setEndable(false);
        homePageadpter.setOnItemListener(new SceneAlladpter.OnItemClickListener() {


            @Override
            public void onClick(int position) {
                // In edit mode a tap takes the scene off the home page; outside it, a tap opens
                // the static or regular detail screen by the scene id.
                if (homePageadpter.isShow) {
                    SceneEntity scene = homePageScene.get(position);
                    scene.setInHomePage(false);
                    otherScene.add(scene);
                    // The list works as a toggle, so only net changes are sent: scene A taken off
                    // the home page is added, and putting it back in the same session removes it
                    // again.
                    if (adjustHomePageShowList.indexOf(scene) == -1) {
                        Log.e("info", "doAdd");
                        adjustHomePageShowList.add(scene);
                    } else {
                        Log.e("info", "doDelete");
                        adjustHomePageShowList.remove(scene);
                    }
                    otheradpter.notifyDataSetChanged();
                    homePageadpter.removedd(position);

                } else {
                    Log.e("info", homePageScene.get(position).isIStatic()+"");
                    if (homePageScene.get(position).isIStatic()){
                        StaticSceneInfoActivity.launch(SceneAllACtivity.this,homePageScene.get(position).getId());
                    }else {
                        SceneInfoActivity.launch(SceneAllACtivity.this, SceneInfoActivity.TYPE_ALL, homePageScene.get(position).getId());
                    }
                }


            }

            @Override
            public void onItemLongClick() {
                edit.setText("完成");
                adjustHomePageShowList.clear();
                callback.setEndable(true);
                isShow = true;


                homePageadpter.changetShowDelImage(isShow);
                 otheradpter.changetShowDelImage(isShow);
                homePageadpter.notifyDataSetChanged();
               otheradpter.notifyDataSetChanged();

            }

        });

    }

    public void initOtherScene() {
        recycler = (RecyclerView) findViewById(R.id.recycler_scene_all_add);
        GridLayoutManager gridLayout = new GridLayoutManager(this, 4);
        recycler.setLayoutManager(gridLayout);
        recycler.setHasFixedSize(true);

        otheradpter = new SceneAlldeladpter(this, otherScene );

        recycler.setAdapter(otheradpter);
        otheradpter.setListener(new SceneAlldeladpter.OnItemClickListener() {
            @Override
            void onClick(int position) {
                // Mirrors the home grid tap: in edit mode the scene is flagged for the home page,
                // toggled in adjustHomePageShowList and appended to the end of homePageScene.
                if (otheradpter.isShow) {
                    SceneEntity scene = otherScene.get(position);
                    scene.setInHomePage(true);
                    if (adjustHomePageShowList.indexOf(scene) == -1) {
                        adjustHomePageShowList.add(scene);
                    } else {
                        adjustHomePageShowList.remove(scene);
                    }
                    homePageScene.add(scene);
                    homePageadpter.notifyDataSetChanged();
                    // removedd removes the entry from otherScene itself, because the adapter holds
                    // that same list.
                    otheradpter.removedd(position);

                } else {
                    if (otherScene.get(position).isIStatic()){
                        StaticSceneInfoActivity.launch(SceneAllACtivity.this,otherScene.get(position).getId());
                    }else {
                        SceneInfoActivity.launch(SceneAllACtivity.this, SceneInfoActivity.TYPE_ALL, otherScene.get(position).getId());
                    }

                }


            }

        });

    }

    private void getScene() {
        showLoadingDialog();
        // The request runs on an IO thread and results arrive on the main thread, so the shared
        // lists are only changed there.
        RetrofitClient.createService(SceneAPI.class)
                .httpGetScenes(UserSingleton.getFormedToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity<ArrayList<SceneEntity>>>(this) {
                    @Override
                    public void onNext(BaseEntity<ArrayList<SceneEntity>> arrayListBaseEntity) {
                        dismissLoadingDialog();
                        // On success the full list is replaced and both grids are rebuilt; on a
                        // server error the lists stay as they were and the message is shown.
                        if (arrayListBaseEntity.isSuccess()) {
                            result = arrayListBaseEntity.getResult();
                            scenes.clear();
                            scenes.addAll(result);
                            initList();


                        } else {
                            ToastUtils.showToast(mContext, arrayListBaseEntity.getError().getMessage());

                        }


                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        // The loading dialog is closed on both paths, so a failed request does not
                        // leave it up.
                        dismissLoadingDialog();
                        showNetErrorToast(responeThrowable);

                    }
                });




    }

    private void initList() {
        homePageScene.clear();
       otherScene.clear();
        // Each scene goes into exactly one of the two lists, chosen by its home-page flag.
        for (SceneEntity scene : scenes) {
            if (scene.isInHomePage()) {
                homePageScene.add(scene);
            } else {
                otherScene.add(scene);

            }

        }

        // Sorts home scenes by stored position in ascending order, so stored positions 3, 1, 2
        // display as 1, 2, 3; the index after sorting is what doSaveChange compares against.
        Collections.sort(homePageScene, new Comparator<SceneEntity>() {
            @Override
            public int compare(SceneEntity lhs, SceneEntity rhs) {
                Integer pos1 = lhs.getHomePagePosition();
                Integer pos2 = rhs.getHomePagePosition();
                return pos1.compareTo(pos2);
            }
        });
        homePageadpter.notifyDataSetChanged();
       otheradpter.notifyDataSetChanged();
    }

    // Sends the pending save requests one after another
    Handler saveChangeHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Each message sends only the head of the first non-empty queue, so all visibility
                // changes go before any position change; once both queues are empty nothing more
                // is posted and the chain stops.
                case messageContinue:
                    if (adjustHomePageShowList.size() != 0) {
                        httpAdjustHomePageShow(adjustHomePageShowList.get(0));
                    } else if (adjuistSceneHomePafePositionList.size() != 0) {
                        httpAdjuistSceneHomePafePosition(adjuistSceneHomePafePositionList.get(0));
                    }
                    break;
                // A failure ends the chain, and the failed item stays queued.
                case messageFinish:
                    break;
            }
        }
    };
    /**
     * Scenes whose home-page flag changed in this edit session; an entry leaves only after the
     * server accepts it.
     */
    ArrayList<SceneEntity> adjustHomePageShowList = new ArrayList<>();
    /**
     * Home scenes whose current index differs from their stored position, filled by doSaveChange.
     */
    ArrayList<SceneEntity> adjuistSceneHomePafePositionList = new ArrayList<>();

    /**
     * Message codes for saveChangeHandler: continue sends the next queued request, finish stops
     * the chain.
     */
    static final int messageContinue = 1;
    static final int messageFinish = 2;

    private void sendFinishMessage() {
        Message message = new Message();
        message.what = messageFinish;
        saveChangeHandler.sendMessage(message);
    }

    private void sendContineMessage() {
        Message message = new Message();
        message.what = messageContinue;
        saveChangeHandler.sendMessage(message);
    }


    private boolean doSaveChange() {
        // Exactly five home scenes are required; otherwise nothing is queued or sent.
        if (homePageScene.size() != 5) {
            Toast.makeText(this, "请选择5个场景为首页场景", Toast.LENGTH_LONG).show();
            return false;
        }
        // Queues each home scene whose stored position differs from its current index. For
        // example, a scene stored at 0 but now at index 2 is queued. Entries a failed save left
        // are dropped first, so only the order shown now is sent.
        adjuistSceneHomePafePositionList.clear();
        for (SceneEntity scene : homePageScene) {
            if (scene.getHomePagePosition() != homePageScene.indexOf(scene)) {
                adjuistSceneHomePafePositionList.add(scene);
            }
        }

        // Starts the chain and returns at once, so true means the requests were started, not that
        // they succeeded.
        sendContineMessage();

        return true;
    }

    /**
     * 是否显示在首页
     *
     * @param scene
     */
    private void httpAdjustHomePageShow(final SceneEntity scene) {
        Log.e("info", "httpAdjustHomePageShow");
        int position;
        // A scene still on the home page sends its current index, while one taken off keeps its
        // stored position; the value is sent one-based, so index 2 is sent as 3.
        if (homePageScene.indexOf(scene) != -1) {
            position = homePageScene.indexOf(scene);
        } else {
            position = scene.getHomePagePosition();
        }
        SceneAPI.AdjustHomePageShowRequest request = new SceneAPI.AdjustHomePageShowRequest(scene.getId(), scene.isInHomePage(), position + 1);

        RetrofitClient.createService(SceneAPI.class).httpAdjustHomePageShow(UserSingleton.getFormedToken(), parseBodyToJson(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        sendFinishMessage();
                    }

                    @Override
                    public void onNext(final BaseEntity baseEntity) {
                        if (baseEntity.isSuccess()) {
                            // Removing the head before continuing makes the next message pick the
                            // following scene.
                            adjustHomePageShowList.remove(scene);
                            sendContineMessage();
                        } else {
                            sendFinishMessage();
                        }
                    }
                });

    }

    /**
     * 首页顺序
     *
     * @param scene
     */
    private void httpAdjuistSceneHomePafePosition(final SceneEntity scene) {
        // Current index in the home list, sent one-based, so index 0 goes out as position 1.
        int position = homePageScene.indexOf(scene);


        RetrofitClient.createService(SceneAPI.class).httpAdjuistSceneHomePafePosition(UserSingleton.getFormedToken(), scene.getId(), position + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<BaseEntity>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        sendFinishMessage();
                    }

                    @Override
                    public void onNext(final BaseEntity baseEntity) {
                        if (baseEntity.isSuccess()) {
                            // Same pattern as the visibility request: success removes the head and
                            // continues, and any failure stops the chain.
                            adjuistSceneHomePafePositionList.remove(scene);
                            sendContineMessage();
                        } else {
                            sendFinishMessage();
                        }
                    }
                });

    }



}
