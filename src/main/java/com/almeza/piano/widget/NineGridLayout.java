/*
 * Abstract grid of up to nine square images with an optional show-all mode. setUrlList copies the
 * URLs, and layoutChildren runs on a posted Runnable, either from the first onLayout or from later
 * setUrlList calls. It rebuilds the children: one image gets special sizing through
 * loadImageWithSize, while several images are placed by row and column. When the grid is capped
 * and holds more than nine images, the ninth cell gets a "+N" overlay. Subclasses supply image
 * loading and click handling.
 */
package com.almeza.piano.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeza.piano.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 九宫格控件
 * 默认最多展示九张图片
 */
public abstract class NineGridLayout extends ViewGroup {
    protected Context context;
    /**
     * 图片间隔
     */
    private float spacing = 3.0f;
    /**
     * 展示全部图片
     */
    private boolean showAll = false;
    /**
     * 行数量
     */
    private int rowCount;
    /**
     * 列数量
     */
    private int columnCount;
    /**
     * 展示图片大小
     */
    private int itemSize;
    /**
     * 控制layoutChild流程
     */
    private boolean needsLayout = true;
    /**
     * 图片地址列表
     */
    private List<String> urlList = new ArrayList<>();

    private int layoutWidth;

    public NineGridLayout(Context context) {
        super(context);
        init(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取图片间隔
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        // Spacing comes from the first NineGridLayout styleable attribute and defaults to 3 px.
        spacing = ta.getDimension(0, 3.0f);
        ta.recycle();
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 获取当前控件的宽度
        layoutWidth = r - l;
        // Cells are a third of the width after two gaps; e.g. width 309 and spacing 3 give (309 -
        // 6) / 3 = 101 px.
        itemSize = (int) ((layoutWidth - spacing * 2) / 3);// 根据图片间隔去确定图片大小。
        // Only the first layout posts a rebuild; after that setUrlList posts it, so a list set
        // before the first layout is still drawn once the width is known.
        if (needsLayout) {
            postLayout();
            needsLayout = false;
        }

    }

    /**
     * 所有图片均显示
     */
    public void setIsShowAll(boolean isShowAll) {
        this.showAll = isShowAll;
    }

    /**
     * 设置图片间隔
     */
    public void setSpacing(float gridSpacing) {
        this.spacing = gridSpacing;
    }

    /**
     * 初始化九宫格
     */
    public void setUrlList(List<String> dataList) {
        // An empty or null list hides the view and keeps the previous URLs.
        if (getListSize(dataList) == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        urlList.clear();
        urlList.addAll(dataList);
        if (!needsLayout) {
            postLayout();
        }
    }

    private void init(Context context) {
        this.context = context;
        if (getListSize(urlList) == 0) { // 初始图片数量为0 隐藏控件
            setVisibility(View.GONE);
        }

    }

    private int getListSize(List<String> list) {
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    private int getTextHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full line height, rounded up.
        return (int) Math.ceil(fm.descent - fm.ascent);// Math.ceil()返回大于或等于指定的双精度浮点数的最小整数
    }

    /**
     * Return true to have the single image placed like a grid cell; return false to add it without
     * further positioning and size it later, for example with layoutSingleItem.
     */
    protected abstract boolean loadImageWithSize(RatioImageView iv, String url, int width);

    protected abstract void loadImage(RatioImageView iv, String url);

    protected abstract void onItemClick(int position, String url, List<String> urlList);

    /**
     * 适配高度
     */
    private void adjustHeight() {
        int singleHei = itemSize;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Three rows of 101 px cells with spacing 3 give 3 * 101 + 3 * 2 = 309 px.
        params.height = (int) (rowCount * singleHei + spacing * (rowCount - 1));
        setLayoutParams(params);
    }

    /**
     * 主动去布局layout
     */
    public void postLayout() {
        // Posting defers the rebuild until after the current layout pass, when layoutWidth and
        // itemSize hold the measured width; the TimerTask is only used as a Runnable.
        post(new TimerTask() {

            @Override
            public void run() {
                layoutChildren();
            }
        });
    }

    private void layoutChildren() {
        // Each rebuild discards all children, including any earlier "+N" overlay, and creates new
        // views.
        removeAllViews();
        int imgCount = getListSize(urlList);
        if (imgCount > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

        if (imgCount == 1) {
            String url = urlList.get(0);
            // 创建第一张图片
            final RatioImageView iv = createImageView(0, url);
            // 设置初始化大小
            ViewGroup.LayoutParams pp = getLayoutParams();
            // The container starts one cell high; the subclass may resize it once the image size
            // is known.
            pp.height = itemSize;
            setLayoutParams(pp);
            iv.layout(0, 0, itemSize, itemSize);
            // 加载单张图片
            if (loadImageWithSize(iv, url, layoutWidth)) {
                addItem(iv, 0, url, false);
            } else {
                addView(iv);
            }
        } else {
            // 计算当前图片展示的行列数
            calcGridSize(imgCount);
            // 重新设置容器的整体高度
            adjustHeight();
            for (int i = 0, len = imgCount; i < len; i++) {
                final String url = urlList.get(i);
                if (!showAll) { // 只要最多显示多少张的
                    // When capped, indexes 0 to 7 are plain cells. Index 8 becomes a "+N" overlay
                    // cell when there are more than nine URLs, and the loop then stops; e.g. 12
                    // URLs show nine cells, the last reading "+3".
                    if (i < 8) {
                        final RatioImageView imageView = createImageView(i, url);
                        addItem(imageView, i, url, false);
                    } else { // 图片数量大于9时第九张图片要实现遮罩（遮罩上展示剩余图片数量）
                        if (imgCount > 9) {
                            final RatioImageView imageView = createImageView(i, url);
                            addItem(imageView, i, url, true);
                            break;
                        } else {
                            final RatioImageView imageView = createImageView(i, url);
                            addItem(imageView, i, url, false);
                        }
                    }
                } else {
                    final RatioImageView imageView = createImageView(i, url);
                    addItem(imageView, i, url, false);
                }
            }
        }
    }

    private RatioImageView createImageView(int position, String url) {
        // 九宫格
        final RatioImageView imageView = new RatioImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The click captures this cell's position and URL and passes the whole list, so a viewer
        // can open at the tapped image.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onItemClick(position, url, urlList);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return imageView;
    }

    /**
     * 计算出展示所需要的行列大小
     */
    private void calcGridSize(int imgCount) {
        // Examples: 2 images give 1x2, 4 give 2x2, 5 or 6 give 2x3, and 7 or more give 3x3 when
        // capped.
        if (imgCount <= 3) {
            rowCount = 1;
            columnCount = imgCount;
        } else if (imgCount <= 6) {
            rowCount = 2;
            columnCount = 3;
            if (imgCount == 4) {
                columnCount = 2;
            }
        } else {
            columnCount = 3;
            if (showAll) {
                // Show-all rounds rows up: 10 images give 10 / 3 = 3 rows plus 1 for the
                // remainder, 4 rows in all.
                rowCount = (int) (imgCount / 3);
                //还有余数
                if ((imgCount % 3) > 0) {
                    rowCount += 1;
                }
            } else {
                rowCount = 3;
            }
        }
    }

    /**
     * 添加至容器
     */
    private void addItem(RatioImageView imageView, int i, String url, boolean isShowIndex) {
        // 通过行列位置来排列图片
        int size = (int) ((layoutWidth - spacing * 2) / 3);
        int[] position = getGridPosition(i);
        // Position is (size + spacing) times column and row; with 101 px cells and spacing 3,
        // index 4 in three columns sits at row 1, column 1, so at (104, 104).
        int px = (int) ((size + spacing) * position[1]);
        int py = (int) ((size + spacing) * position[0]);
        int pr = px + size;
        int pb = py + size;
        imageView.layout(px, py, pr, pb);
        addView(imageView);
        if (isShowIndex) {
            // N counts the images beyond the nine cells shown, e.g. 12 URLs give "+3".
            final int index = getListSize(urlList) - 9;
            if (index > 0) {
                final TextView contentView = new TextView(context);
                contentView.setText("+" + String.valueOf(index));
                contentView.setTextColor(Color.WHITE);
                contentView.setPadding(0, size / 2 - getTextHeight(30), 0, 0);
                contentView.setTextSize(30);
                contentView.setGravity(Gravity.CENTER);
                contentView.setBackgroundColor(Color.BLACK);
                // Alpha 120 of 255 leaves the image behind the count visible.
                contentView.getBackground().setAlpha(120);
                contentView.layout(px, py, pr, pb);
                addView(contentView);
            }
        }
        loadImage(imageView, url);
    }

    /**
     * Scans the current rowCount by columnCount grid for the matching index; an index outside the
     * grid leaves row and column at 0.
     */
    private int[] getGridPosition(int position) {
        int[] dPosition = new int[2];
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0, length = columnCount; j < length; j++) {
                if (columnCount * i + j == position) {
                    dPosition[0] = i;
                    dPosition[1] = j;
                    break;
                }
            }
        }
        return dPosition;
    }

    /**
     * Sizes both the single image and this container to w by h, for use once a single image's real
     * dimensions are known.
     */
    protected void layoutSingleItem(RatioImageView iv, int w, int h) {
        iv.setLayoutParams(new LayoutParams(w, h));
        iv.layout(0, 0, w, h);
        ViewGroup.LayoutParams pp = getLayoutParams();
        pp.height = h;
        setLayoutParams(pp);
    }
}
