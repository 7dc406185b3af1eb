/*
 * Drives a grid in one RecyclerView with a header, the user's channels, a second header and then
 * the other channels, mapping positions onto the two lists with offsets of one and two. Outside
 * edit mode a tap hands the channel to OnMyChannelItemClickListener. In edit mode a tap moves the
 * channel between the lists while a bitmap mirror of the cell slides toward its new slot. A long
 * press, or a press-and-move, starts an ItemTouchHelper drag, and onItemMove applies each drag
 * step to mMyChannelItems. Click handlers cast the parent to RecyclerView and its layout manager
 * to GridLayoutManager.
 */
package com.renlezo.sugar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.ChannelBean;
import com.renlezo.sugar.widgets.draghelper.OnDragVHListener;
import com.renlezo.sugar.widgets.draghelper.OnItemMoveListener;

import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {

    /**
     * Number of positions before the first user channel: only the top header.
     */
    private static final int COUNT_PRE_MY_HEADER = 1;
    /**
     * Both headers sit before the first other channel, so with 3 user channels the first other
     * channel is at position 3 + 2 = 5.
     */
    private static final int COUNT_PRE_OTHER_HEADER = 2;

    /**
     * These view types double as positions, since getItemViewType compares TYPE_MY_CHANNEL_HEADER
     * with position 0.
     */
    public static final int TYPE_MY_CHANNEL_HEADER = 0; //我的频道标题
    public static final int TYPE_MY = 1;//我的频道item 可拖动排序
    public static final int TYPE_OTHER_CHANNEL_HEADER = 2;//其他频道标题
    public static final int TYPE_OTHER = 3;//其他频道item 点击添加到我的频道

    /**
     * Both lists are the caller's own objects, kept by reference and mutated in place by moves and
     * drags.
     */
    private List<ChannelBean> mMyChannelItems, mOtherChannelItems;
    private LayoutInflater mInflater;
    private Context context;
    private boolean isEditMode;
    private ItemTouchHelper mItemTouchHelper;
    //手指按住view 不放时间超过SPACE_TIME开启拖动
    private static final long SPACE_TIME = 100;
    /**
     * Time of the last ACTION_DOWN seen in edit mode, shared by every user-channel holder; it is
     * reset to 0 on up or cancel.
     */
    private long startTime;

    /**
     * Delay before the deferred move notification; it equals the 360 ms duration in
     * getTranslateAnimator, so the list change lands after the slide.
     */
    private static final long ANIM_TIME = 360L;

    private OnMyChannelItemClickListener mChannelItemClickListener;

    /**
     * Returns the live list, already reflecting every move and drag.
     */
    public List<ChannelBean> getMyChannelItems() {
        return mMyChannelItems;
    }

    public FindAdapter(Context context, ItemTouchHelper itemTouchHelper,
                       List<ChannelBean> myChannelItems, List<ChannelBean> otherChannelItems) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItemTouchHelper = itemTouchHelper;
        this.mMyChannelItems = myChannelItems;
        this.mOtherChannelItems = otherChannelItems;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 user channels, position 0 is the top header, 1 to 3 are user channels, 4 is the
        // second header and 5 onward are other channels.
        if (position == TYPE_MY_CHANNEL_HEADER) {
            return TYPE_MY_CHANNEL_HEADER;
        } else if (position == mMyChannelItems.size() + 1) {
            return TYPE_OTHER_CHANNEL_HEADER;
        } else if (position > TYPE_MY_CHANNEL_HEADER && position < mMyChannelItems.size() + 1) {
            return TYPE_MY;
        } else {
            return TYPE_OTHER;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_MY_CHANNEL_HEADER:
                view = mInflater.inflate(R.layout.adapter_find_channel_header, parent, false);
                // Headers are bound once here with fixed texts, and onBindViewHolder never
                // rewrites them.
                ChannelHeaderViewHolder receptacleViewHolder = new ChannelHeaderViewHolder(view);
                receptacleViewHolder.bind("我的应用", "将显示在首页，编辑模式点击可删除、拖动可排序");
                return receptacleViewHolder;
            case TYPE_OTHER_CHANNEL_HEADER:
                view = mInflater.inflate(R.layout.adapter_find_channel_header, parent, false);
                ChannelHeaderViewHolder recommendViewHolder = new ChannelHeaderViewHolder(view);
                recommendViewHolder.bind("其他应用", "编辑模式可添加至我的首页");
                return recommendViewHolder;
            case TYPE_MY://我的频道 可拖动排序
                view = mInflater.inflate(R.layout.adapter_channel_item, parent, false);
                MyViewHolder myViewHolder = new MyViewHolder(view);

                myViewHolder.itemView.setOnClickListener(v -> {
                    // Returns early when XClickUtil.isFastDoubleClick(v) reports true.
                    if (XClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    // Read at click time because the holder's position changes as items move.
                    int position = myViewHolder.getAdapterPosition();
                    if (isEditMode) {
                        //移除 根据点击的位置判断需要移动的terminal的位置
                        final RecyclerView.LayoutManager manager = ((RecyclerView) parent).getLayoutManager();
                        final int columnCount = ((GridLayoutManager) manager).getSpanCount();
                        final RecyclerView recyclerView = (RecyclerView) parent;
                        // While the item is still in the user list, position size + 2 is the first
                        // other channel; the animated path is taken only when that view is a child
                        // of the RecyclerView.
                        final View recommendTitleView = manager.findViewByPosition(mMyChannelItems.size() + COUNT_PRE_OTHER_HEADER);
                        final View currentView = manager.findViewByPosition(position);

                        if (recyclerView.indexOfChild(recommendTitleView) >= 0) {

                            int toX;
                            int toY;
                            // size - 1 user channels remain after the removal. With 5 channels and
                            // 4 columns, 4 % 4 == 0, so the target is the view at position size +
                            // 1. With 6 channels, 5 % 4 == 1, so it is the view at size + 2.
                            if ((mMyChannelItems.size() - COUNT_PRE_MY_HEADER) % columnCount == 0) {//最后一列已满 要 移到的X Y坐标为 我的频道后一个item坐标
                                View endItem = manager.findViewByPosition(mMyChannelItems.size() + COUNT_PRE_OTHER_HEADER - COUNT_PRE_MY_HEADER);
                                toX = endItem.getLeft();
                                toY = endItem.getTop();
                            } else {//未满 X Y坐标为"全部频道"标题的 X Y坐标
                                toX = recommendTitleView.getLeft();
                                toY = recommendTitleView.getTop();
                            }
                            // currentView and the target coordinates were read before this call,
                            // so they describe the layout as it was before the move.
                            moveMyToOther(myViewHolder);
                            startAnimation(recyclerView, currentView, toX, toY);
                        } else {
                            // Without an attached target view the item moves without animation.
                            moveMyToOther(myViewHolder);
                        }
                    } else {
                        // Maps the adapter position back to the list by subtracting the top
                        // header.
                        mChannelItemClickListener.onItemClick(mMyChannelItems.get(position - COUNT_PRE_MY_HEADER));
                    }
                });

                //长按进入编辑模式 并开启拖动
                myViewHolder.itemView.setOnLongClickListener(v -> {
                    // Switches to edit mode on the first long press through startEditMode, which
                    // also calls onStartEdit, then always starts a drag and consumes the event.
                    RecyclerView recyclerView = (RecyclerView) parent;
                    if (!isEditMode) {
                        startEditMode(recyclerView);
                    }
                    mItemTouchHelper.startDrag(myViewHolder);
                    return true;
                });

                //短时间手指按住item不放 开启拖动
                myViewHolder.itemView.setOnTouchListener((v, event) -> {
                    // Only in edit mode: a move more than SPACE_TIME (100 ms) after the press
                    // starts a drag without waiting for the long press. Returning false lets click
                    // and long-click handling continue.
                    if (isEditMode) {
                        switch (MotionEventCompat.getActionMasked(event)) {
                            case MotionEvent.ACTION_DOWN:// 0
                                startTime = System.currentTimeMillis();
                                break;
                            case MotionEvent.ACTION_MOVE:// 2
                                if (System.currentTimeMillis() - startTime > SPACE_TIME) {
                                    mItemTouchHelper.startDrag(myViewHolder);
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:// 3
                            case MotionEvent.ACTION_UP:// 1
                                startTime = 0;
                                break;
                        }
                        return false;
                    }
                    return false;
                });
                return myViewHolder;
            case TYPE_OTHER://全部频道 点击添加到我的频道
                view = mInflater.inflate(R.layout.adapter_channel_item, parent, false);
                OtherViewHolder otherViewHolder = new OtherViewHolder(view);
                otherViewHolder.itemView.setOnClickListener(v -> {
                    RecyclerView recyclerView = (RecyclerView) parent;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    int position = otherViewHolder.getAdapterPosition();
                    View currentView = layoutManager.findViewByPosition(position);
                    // Position size is the last user channel, since the user section spans 1 to
                    // size.
                    View targetView = layoutManager.findViewByPosition(mMyChannelItems.size() + 1 - COUNT_PRE_MY_HEADER);
                    if (recyclerView.indexOfChild(targetView) >= 0) {

                        int targetX, targetY;
                        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                        // nextPosition works out to size + 1, so column = size % spanCount. For
                        // example, 4 user channels in 4 columns gives column 0, a new row, and the
                        // target is the view now at position 5.
                        int nextPosition = mMyChannelItems.size() - COUNT_PRE_MY_HEADER
                                + COUNT_PRE_OTHER_HEADER;// 我的频道最后一个item的下一个位置
                        int column = (nextPosition - 1) % spanCount;
                        if (column == 0) { // 下一个是新起的一行
                            View targetView2 = layoutManager.findViewByPosition(nextPosition);
                            targetX = targetView2.getLeft();
                            targetY = targetView2.getTop();
                        } else {
                            // Otherwise the target is the cell just right of the last user
                            // channel, on its row.
                            targetX = targetView.getWidth() + targetView.getLeft();
                            targetY = targetView.getTop();
                            int lastItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                            // At the end of the list, itemCount is the number of other channels
                            // left after the move. When that is a multiple of spanCount, targetY
                            // shifts by the hidden part of the first child if the top row is
                            // partly scrolled off, or by one cell height if the top is out of
                            // view.
                            if (lastItemPosition == getItemCount() - 1) {
                                // couldn't scroll up
                                // 已经滑动到最底部
                                int itemCount = getItemCount() - 1 - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER;
                                if (itemCount % spanCount == 0) {
                                    // 最后是新的一行
                                    if (((GridLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0) {
                                        // couldn't scroll down
                                        if (((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() != 0) {
                                            targetY = targetY + (-recyclerView.getChildAt(0).getTop()) - recyclerView.getPaddingTop();
                                        }
                                    } else {
                                        // can scroll
                                        targetY = targetY + targetView.getHeight();
                                    }
                                }
                            } else {
                                // can scroll
                                System.out.println("current--No");
                            }
                        }
                        // The deferred move is used only when the tapped cell is the last visible
                        // one, is not first in its row of the other section, and the target is not
                        // a new row. With 3 user channels and 4 columns, position - 5 must not be
                        // a multiple of 4.
                        int lastItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        if (position == lastItem && (position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER) % spanCount != 0 && column != 0) {
                            moveOtherToMyWithDelay(otherViewHolder);
                        } else {
                            moveOtherToMy(otherViewHolder);
                        }
                        // Outside edit mode startAnimation returns at once, so this path just
                        // passes the tap on through moveOtherToMy.
                        startAnimation(recyclerView, currentView, targetX, targetY);
                    } else {
                        moveOtherToMy(otherViewHolder);
                    }
                });
                return otherViewHolder;
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = ((MyViewHolder) holder);
            // User channels come from index position - 1; a non-empty image URL is loaded with
            // Glide, otherwise the local icon id is set.
            ChannelBean channel = mMyChannelItems.get(position - COUNT_PRE_MY_HEADER);
            myHolder.tvChannel.setText(channel.getName());
            if (!StringUtils.isEmpty(channel.getImgUrl())) {
                Glide.with(myHolder.ivIcon).load(channel.getImgUrl()).into(myHolder.ivIcon);
            } else {
                myHolder.ivIcon.setImageResource(channel.getIconId());
            }
            //显示和隐藏删除按钮
            myHolder.ivRemoveBtn.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        } else if (holder instanceof OtherViewHolder) {
            OtherViewHolder otherViewHolder = ((OtherViewHolder) holder);
            // Index into the other list is position - size - 2, so size 3 and position 5 give
            // index 0.
            ChannelBean channel = mOtherChannelItems.get(position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER);
            otherViewHolder.tvChannel.setText(channel.getName());
            if (!StringUtils.isEmpty(channel.getImgUrl())) {
                Glide.with(otherViewHolder.ivIcon).load(channel.getImgUrl()).into(otherViewHolder.ivIcon);
            } else {
                otherViewHolder.ivIcon.setImageResource(channel.getIconId());
            }
            otherViewHolder.ivAddBtn.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        } else if (getItemViewType(position) == TYPE_OTHER_CHANNEL_HEADER) {
            ChannelHeaderViewHolder descViewHolder = (ChannelHeaderViewHolder) holder;
            // The second header keeps its space but is hidden when the other list is empty; the
            // top header has nothing to rebind.
            descViewHolder.itemView.setVisibility(mOtherChannelItems.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Both headers are always counted, so two empty lists still give 2 positions.
        return mMyChannelItems.size() + mOtherChannelItems.size() + 2;
    }

    class ChannelHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvSubTitle;

        public ChannelHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_find_channel_title);
            tvSubTitle = itemView.findViewById(R.id.tv_find_channel_sub_title);
        }

        public void bind(String title, String subTitle) {
            tvTitle.setText(title);
            tvSubTitle.setText(subTitle);
        }
    }

    class OtherViewHolder extends RecyclerView.ViewHolder {
        private TextView tvChannel;
        private ImageView ivAddBtn, ivIcon;

        public OtherViewHolder(View itemView) {
            super(itemView);
            tvChannel = itemView.findViewById(R.id.tv_channel_name);
            ivAddBtn = itemView.findViewById(R.id.iv_channel_edit_btn);
            ivIcon = itemView.findViewById(R.id.iv_channel_icon);
            // The add icon is set once here; binding only toggles its visibility.
            ivAddBtn.setImageResource(R.mipmap.btn_channel_add);//添加item
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
        private TextView tvChannel;
        private ImageView ivRemoveBtn, ivIcon;
        /**
         * Holds the same view as the inherited itemView field.
         */
        private View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvChannel = itemView.findViewById(R.id.tv_channel_name);
            ivIcon = itemView.findViewById(R.id.iv_channel_icon);
            ivRemoveBtn = itemView.findViewById(R.id.iv_channel_edit_btn);
        }

        /**
         * Tints the row light_darkgray; onItemFinish sets it back to white.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.light_darkgray));
        }

        @Override
        public void onItemFinish() {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

    }

    // 用镜像view的平移动画移动view
    private void startAnimation(RecyclerView recyclerView, View startView, final float toX, final float toY) {
        // Does nothing outside edit mode, so callers may invoke it unconditionally.
        if (!isEditMode) {
            return;
        }
        final ViewGroup viewGroup = (ViewGroup) recyclerView.getParent();
        final ImageView moveImageView = addMirrorView(viewGroup, recyclerView, startView);
        // Deltas are taken from the start view's left and top, so a move from left 200 to left 40
        // gives an x delta of -160.
        TranslateAnimation mTranslateAnimation = getTranslateAnimator(toX - startView.getLeft(), toY - startView.getTop());
        // The real cell stays hidden during the slide and is shown again in onAnimationEnd, after
        // the mirror is removed.
        startView.setVisibility(View.INVISIBLE);
        moveImageView.startAnimation(mTranslateAnimation);
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewGroup.removeView(moveImageView);
                if (startView.getVisibility() == View.INVISIBLE) {
                    startView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Moves the user channel at position - 1 to the front of the other list and reports a move to
     * newSize + 2, the first other slot. It then rebinds the second header at newSize + 1 so its
     * visibility follows the other list. For example, 3 channels and a tap at 2 move 2 to 4 and
     * refresh 3.
     */
    private void moveMyToOther(MyViewHolder myViewHolder) {
        int position = myViewHolder.getAdapterPosition();
        int realPos = position - COUNT_PRE_MY_HEADER;
        // Ignores positions past the end of the user list.
        if (realPos > mMyChannelItems.size() - 1) {
            return;
        }
        ChannelBean channelItem = mMyChannelItems.get(realPos);
        mMyChannelItems.remove(realPos);
        mOtherChannelItems.add(0, channelItem);
        notifyItemMoved(position, mMyChannelItems.size() + COUNT_PRE_OTHER_HEADER);
        notifyItemChanged(mMyChannelItems.size() + COUNT_PRE_MY_HEADER);
    }

    /**
     * In edit mode the channel is appended to the user list and moved to the last user slot,
     * newSize, and the header at newSize + 1 is rebound; 3 user channels and a tap at 5 move 5 to
     * 4 and refresh 5. Outside edit mode the channel only goes to the listener, if one is set.
     */
    private void moveOtherToMy(OtherViewHolder myViewHolder) {
        if (isEditMode) {
            int position = processItemRemoveAdd(myViewHolder);
            if (position == -1) return;
            notifyItemMoved(position, mMyChannelItems.size() - 1 + COUNT_PRE_MY_HEADER);
            notifyItemChanged(mMyChannelItems.size() + COUNT_PRE_MY_HEADER);
        } else {
            if (mChannelItemClickListener != null) {
                int position = myViewHolder.getAdapterPosition();
                int realPos = position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER;
                if (realPos > mOtherChannelItems.size() - 1) {
                    return;
                }
                ChannelBean channelItem = mOtherChannelItems.get(realPos);
                mChannelItemClickListener.onItemClick(channelItem);
            }
        }
    }

    /**
     * 移动全部频道一个item到我的频道 并需要延时 配合动画效果 动画完毕需要及时刷新
     */
    private void moveOtherToMyWithDelay(final OtherViewHolder myViewHolder) {
        if (isEditMode) {// 删除并添加
            final int position = processItemRemoveAdd(myViewHolder);
            if (position == -1) return;
            // The data change is immediate, but the move is notified ANIM_TIME later, and only the
            // move is notified here.
            delayHandler.postDelayed(() -> {
                notifyItemMoved(position, mMyChannelItems.size() - 1 + COUNT_PRE_MY_HEADER);
            }, ANIM_TIME);
        } else {
            if (mChannelItemClickListener != null) {
                int position = myViewHolder.getAdapterPosition();
                int realPos = position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER;
                if (realPos > mOtherChannelItems.size() - 1) {
                    return;
                }
                ChannelBean channelItem = mOtherChannelItems.get(realPos);
                mChannelItemClickListener.onItemClick(channelItem);
            }
        }
    }

    /**
     * Built without a Looper, so it posts to the looper of the thread that creates the adapter.
     */
    private Handler delayHandler = new Handler();

    // 全部频道item移动到我的频道
    private int processItemRemoveAdd(final OtherViewHolder otherVH) {
        // Returns the clicked position after moving the channel to the end of the user list, or -1
        // when the position lies past the other list; callers send the notifications.
        int position = otherVH.getAdapterPosition();
        int realPos = position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER;
        if (realPos > mOtherChannelItems.size() - 1) {
            return -1;
        }
        ChannelBean channelItem = mOtherChannelItems.get(realPos);
        mOtherChannelItems.remove(realPos);
        mMyChannelItems.add(channelItem);
        return position;
    }

    /**
     * 创建view的镜像并添加到父布局中，用于移动动画
     */
    private ImageView addMirrorView(ViewGroup parent, RecyclerView recyclerView, View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        ImageView mirrorView = new ImageView(recyclerView.getContext());
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        mirrorView.setImageBitmap(bitmap);
        view.setDrawingCacheEnabled(false);
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int[] parenLocations = new int[2];
        recyclerView.getLocationOnScreen(parenLocations);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(bitmap.getWidth(),
                bitmap.getHeight());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
        // The left margin is the view's absolute screen x, while the top margin is measured from
        // the RecyclerView's screen y.
        params.setMargins(locations[0], locations[1] - parenLocations[1], 0, 0);
        parent.addView(mirrorView, params);
        return mirrorView;
    }

    /**
     * Removes the dragged channel and reinserts it at the target index, both shifted by the top
     * header, so starPos 1 and endPos 3 move index 0 to index 2. Positions outside 1 to size would
     * index outside the list.
     */
    @Override
    public void onItemMove(int starPos, int endPos) {
        //数据交换
        ChannelBean startChannel = mMyChannelItems.get(starPos - COUNT_PRE_MY_HEADER);
        mMyChannelItems.remove(starPos - COUNT_PRE_MY_HEADER);
        mMyChannelItems.add(endPos - COUNT_PRE_MY_HEADER, startChannel);
        notifyItemMoved(starPos, endPos);
    }

    //设置编辑模式 更新recyclerview
    public void setEditMode(boolean editMode) {
        // Rebinding every row sets the add and remove buttons to VISIBLE or GONE.
        isEditMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * 进入编辑模式
     */
    public void startEditMode(RecyclerView recyclerView) {
        // Only attached children are updated, directly and without a rebind; other rows pick up
        // the flag at their next bind. onStartEdit is called last.
        isEditMode = true;
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView ivRemoveBtn = recyclerView.getChildAt(i).findViewById(R.id.iv_channel_edit_btn);
            if (ivRemoveBtn != null) {
                ivRemoveBtn.setVisibility(View.VISIBLE);
            }
        }
        if (null != mChannelItemClickListener) {
            mChannelItemClickListener.onStartEdit();
        }
    }

    /**
     * 退出编辑模式
     */
    public void cancelEditMode(RecyclerView recyclerView) {
        // Hides buttons on attached children as INVISIBLE, whereas binding uses GONE, and does not
        // notify the listener.
        isEditMode = false;
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView ivRemoveBtn = recyclerView.getChildAt(i).findViewById(R.id.iv_channel_edit_btn);
            if (ivRemoveBtn != null) {
                ivRemoveBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    //移动view的平移动画
    private TranslateAnimation getTranslateAnimator(float toX, float toY) {
        // Starts at the view's own position and ends at the absolute offsets toX and toY;
        // fillAfter keeps the mirror at the end point until onAnimationEnd removes it.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, toX,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, toY);
        translateAnimation.setDuration(360L);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * onItemClick receives a channel tapped outside edit mode; onStartEdit fires from
     * startEditMode.
     */
    public interface OnMyChannelItemClickListener {
        void onItemClick(ChannelBean bean);

        void onStartEdit();
    }

    public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener onMyChannelItemClickListener) {
        mChannelItemClickListener = onMyChannelItemClickListener;
    }
}
