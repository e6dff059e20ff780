/*
 * Shows a dialog with a three-column grid of scene images loaded from path strings. Tapping a cell
 * marks it with a check icon, and the confirm button reports the chosen list position to an
 * OnSureListener. The selected position is shared state: the constructor seeds it, item taps
 * overwrite it and trigger a full rebind, and the confirm click reads it.
 */
package com.brarivio.smarthome.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.SceneImgList;
import com.brarivio.smarthome.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SceneImgDIalog extends Dialog {
    private RecyclerView rcSceneImg;
    private TextView btnSure;
    private SceneImgAdapter sceneImgAdapter;
    /**
     * -1 means nothing is selected; any other value is an index into sceneImg.
     */
    private int selectedPosition = -1;
    private OnSureListener listener;

    public void setListener(OnSureListener listener) {
        this.listener = listener;
    }

    private List<SceneImgList.ItemsBean> sceneImg;

    /**
     * Pass -1 to preselect nothing; the list is kept as given and read on every bind, so it must
     * not be null.
     */
    public SceneImgDIalog(Context context, List<SceneImgList.ItemsBean> sceneImgs, int selectedPosition) {
        super(context, R.style.MyDialog);
        this.selectedPosition = selectedPosition;
        this.sceneImg = sceneImgs;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sceneimg);

        rcSceneImg = findViewById(R.id.rv_dialogImg_sceneImg);
        btnSure = findViewById(R.id.tv_dialogImg_sure);
        // The dialog is not dismissed here; the listener decides what happens next.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the value current at click time, which is still -1 if nothing was ever
                // selected.
                if (listener != null)
                    listener.onSure(selectedPosition);
            }
        });
        sceneImgAdapter = new SceneImgAdapter();
        rcSceneImg.setAdapter(sceneImgAdapter);
        rcSceneImg.addItemDecoration(new MyItemDecoration());
        // Three images per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rcSceneImg.setLayoutManager(manager);
    }

    public void show() {
        // super.show() must run first, because on the first show it triggers onCreate, which
        // creates the btnSure and sceneImgAdapter used below.
        super.show();
        // With a preselected item the confirm button starts not clickable and becomes clickable
        // once a cell is tapped; with -1 it is clickable at once.
        if (selectedPosition != -1) {
            btnSure.setClickable(false);
        } else {
            btnSure.setClickable(true);
        }
        // Rebinds every cell so the check mark matches the current selectedPosition.
        sceneImgAdapter.notifyDataSetChanged();
    }


    class SceneImgAdapter extends RecyclerView.Adapter<SceneImgAdapter.SceneImgHolder> {

        @Override
        public SceneImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.item_sceneimg, null);
            return new SceneImgHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SceneImgHolder holder, final int position) {
            // Each bind captures its own position; a tap stores it, rebinds all cells so only that
            // cell shows its check, and enables confirm.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    btnSure.setClickable(true);
                }
            });
            // INVISIBLE rather than GONE keeps each cell the same size whether or not it is
            // checked.
            if (position != selectedPosition)
                holder.ivCheck.setVisibility(View.INVISIBLE);
            else
                holder.ivCheck.setVisibility(View.VISIBLE);
            // Picasso loads the item's image asynchronously into the recycled view.
            Picasso.with(getContext()).load(sceneImg.get(position).getImgPath()).into(holder.ivSceneImg);
        }

        @Override
        public int getItemCount() {
            return sceneImg.size();
        }

        class SceneImgHolder extends RecyclerView.ViewHolder {
            public ImageView ivSceneImg, ivCheck;
            public View itemView;

            public SceneImgHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                ivSceneImg = itemView.findViewById(R.id.iv_item_sceneImg_Img);
                ivCheck = itemView.findViewById(R.id.iv_item_sceneImg_check);
            }
        }
    }

    /**
     * Only adds vertical spacing, since the draw overrides just call the defaults.
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adds 5 px above and below each cell, so adjacent rows end up 10 px apart.
            outRect.set(0, 5, 0, 5);
        }
    }

    public interface OnSureListener {
        void onSure(int selectedPosition);
    }
}
