/*
 * Binds a list of captured photo and video paths into thumbnail cells with selection check boxes.
 * setList must supply the list before use, since counts and binds read it directly. Checking or
 * unchecking a box adds or removes its position in a selection queue, and the listener hears when
 * all items or fewer than all are selected. Taps and long presses both report a position, and
 * saveSelectedState turns the queued positions back into entities.
 */
package screenshot.capturescreen.chupmanhinh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import screenshot.capturescreen.chupmanhinh.ImageEntity;
import screenshot.capturescreen.chupmanhinh.R;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ViewHolder> {
    private final OnItemLongClickListener mOnItemLongClickListener;
    private ArrayList<ImageEntity> mList;
    /**
     * Positions selected, in the order they were checked; selectAllItem refills it with every
     * index.
     */
    private final LinkedList<Integer> mSelectedQueue = new LinkedList<>();
    private Context mContext;

    /**
     * Items that were selected at the last call of saveSelectedState().
     */
    private final ArrayList<ImageEntity> mSavedSelectedPaths = new ArrayList<>();
    private boolean isShowCheckBox = false;

    public interface OnItemLongClickListener {
        void onItemLongClicked(int position);

        void onNotifyUnselectedAll();

        void onNotifySelectedAll();
    }

    public ThumbnailAdapter(OnItemLongClickListener itemLongClickListener, Context context) {
        super();
        mOnItemLongClickListener = itemLongClickListener;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // position indexes mList directly; an empty path skips everything below, so a recycled
        // holder keeps its previous image and listeners.
        final String filePath = mList.get(position).getCaptureImagePath();

        if (!filePath.isEmpty()) {
            // Only the .mp4 suffix takes the video branch; any other path, such as .png, goes to
            // the photo loader.
            if (filePath.endsWith(".mp4")) {
                holder.mVideo.setVisibility(View.VISIBLE);
                // MINI_KIND asks for a small frame; the platform may return null for a corrupt or
                // unsupported video.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath,
                        MediaStore.Images.Thumbnails.MINI_KIND);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                holder.mPreview.setBackgroundDrawable(drawable);

            } else {
                // load  thumbnail photo
                holder.mVideo.setVisibility(View.GONE);
                // The load waits for the pre-draw pass so that the resize uses the cell's measured
                // width and height rather than pre-layout zeros.
                holder.mPreview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // RGB_565 uses two bytes per pixel with no alpha, half of ARGB_8888;
                        // unreadable files show the landscape drawable.
                        Picasso.with(mContext).load(new File(filePath)).config(Bitmap.Config.RGB_565).error(R.drawable.ic_action_photo_of_a_landscape).resize(
                                holder.layout.getMeasuredWidth(), holder.layout.getMeasuredHeight())
                                .centerCrop().into(holder.mPreview);
                        // Removing the listener makes the load run once per bind; returning true
                        // lets the frame draw.
                        holder.mPreview.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });

            }
            // Restores this position's check state on recycled holders, without the listener of
            // the holder's previous bind.
            holder.mCheck.setOnCheckedChangeListener(null);
            setCheckedForSelected(holder, position);

            holder.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        // The cast picks remove(Object), which removes the value equal to position
                        // rather than the element at that index; e.g. queue [4, 1] and position 1
                        // leaves [4].
                        mSelectedQueue.remove((Object) position);
                        holder.mCheck.setChecked(false);
                        // Fires whenever the queue is shorter than the list, e.g. 4 of 5 after one
                        // uncheck.
                        if (isUnSelectedAll()) {
                            mOnItemLongClickListener.onNotifyUnselectedAll();
                        }
                    } else {
                        mSelectedQueue.add(position);
                        holder.mCheck.setChecked(true);
                        // Compares counts only, e.g. 5 queued for 5 items fires
                        // onNotifySelectedAll.
                        if (isSelectedAll()) {
                            mOnItemLongClickListener.onNotifySelectedAll();
                        }
                    }

                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemLongClickListener.onItemLongClicked(position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemLongClickListener.onItemLongClicked(position);

                    return false;
                }
            });
        }
    }

    private boolean isUnSelectedAll() {
        return mSelectedQueue.size() < mList.size();
    }

    private boolean isSelectedAll() {
        return mSelectedQueue.size() == mList.size();
    }

    /**
     * Sets the check box state according to whether the item is selected.
     *
     * @param holder   Container for displayed item views
     * @param position The position of the element in the adapter
     */
    private void setCheckedForSelected(final ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (mSelectedQueue.contains(position)) {
            holder.mCheck.setChecked(true);
        } else {
            holder.mCheck.setChecked(false);
        }
    }

    /**
     * Rebuilds the queue as every index, e.g. [0, 1, 2] for three items; check boxes show this
     * when their holders are next bound.
     */
    public void selectAllItem() {
        mSelectedQueue.clear();
        for (int i = 0; i < mList.size(); i++) {
            mSelectedQueue.add(i);
        }

    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setList(ArrayList<ImageEntity> list) {
        mList = list;
    }

    public void clearSelected() {
        mSelectedQueue.clear();
    }

    /**
     * Maps queued positions to entities in selection order; the returned list is the
     * mSavedSelectedPaths field, cleared and refilled on each call.
     */
    public ArrayList<ImageEntity> saveSelectedState() {
        mSavedSelectedPaths.clear();
        for (Integer index : mSelectedQueue) {
            mSavedSelectedPaths.add(mList.get(index));
        }

        return mSavedSelectedPaths;
    }

    public ArrayList<ImageEntity> getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the item's child views once per holder; layout's measured size drives the photo
     * resize.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mVideo;
        private final ImageView mPreview;
        private final CheckBox mCheck;
        private RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            mVideo = (TextView) itemView.findViewById(R.id.video_view);
            mPreview = (ImageView) itemView.findViewById(R.id.imvPreview);
            mCheck = (CheckBox) itemView.findViewById(R.id.cbSelected);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
        }
    }
}
