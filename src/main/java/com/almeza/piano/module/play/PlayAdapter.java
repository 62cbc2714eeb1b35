/*
 * Builds the piano home list from three row kinds, where the Integer items themselves are the
 * kinds: 1 for today's homework card, 2 for the recent-practice/favourites panel and 3 for the
 * category section. Every row reads from one PlayBean set through setPlayBean. Binding creates
 * nested adapters and captures the tab and category RecyclerViews in fields, so selectTab and the
 * offset getters work only after row 3 has bound. Actions reach a single PlayActionListener, and
 * the shown panel tab is saved in shared preferences so the next bind restores it.
 */
package com.almeza.piano.module.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.MultiBaseAdapter;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.CategoryBean;
import com.almeza.piano.bean.MaterialBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.bean.PlayBean;
import com.almeza.piano.bean.TabBean;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 钢琴首页
 */
public class PlayAdapter extends MultiBaseAdapter<Integer> implements View.OnClickListener {

  /**
   * Receives every action from this adapter and its nested adapters. It is also handed to
   * CategoryAdapter, so it should be set before the category row binds.
   */
  private PlayActionListener callback;
  /**
   * 101 after the practice tab was shown, 102 after favourites, and 0 until a tab has been shown.
   * onClick uses it to pick the tabType for the "all" button.
   */
  private int selectedTab;
  /**
   * Captured during bindCategories; the offset getters read its layout manager, so they need the
   * category row to have been bound.
   */
  private RecyclerView categoryRecycler;

  /**
   * Column count shared by the favourites grid and CategoryAdapter; it stays 3 unless setSpanCount
   * changes it.
   */
  private int spanCount = 3;
  private PlayBean playBean;
  /**
   * Set by bindHomework from the remaining homework count: 1 while homework is left, 2 when none
   * is left, and 0 before the full card binds, in which case the button sends nothing.
   */
  private int homeworkState;
  /**
   * Replaced with a new instance on every category bind; selectTab always updates the most recent
   * one.
   */
  private TabAdapter tabAdapter;
  private RecyclerView tabRecycler;

  public PlayAdapter(Context context) {
    super(context, null, false);
  }

  @Override
  protected int getItemLayoutId(int viewType) {
    // Maps row kinds 1, 2 and 3 to their own item layouts; any other Integer gets 0.
    switch (viewType) {
      case 1:
        //作业
        return 2131492965;
      case 2:
        // 最近练习/我的收藏
        return 2131492968;
      case 3:
        //分类
        return 2131492967;
    }
    return 0;
  }

  @Override
  protected int getViewType(int position, Integer data) {
    // The list items are the row kinds themselves, so data such as [1, 2, 3] shows homework, panel
    // and categories in that order.
    return data;
  }

  @Override
  protected void onBind(ViewHolder holder, Integer bean, int position, int viewType) {
    // Rows bound before setPlayBean stay unfilled until the list is bound again.
    if (playBean == null) {
      return;
    }
    switch (viewType) {
      case 1:
        //作业
        bindHomework(holder);
        break;
      case 2:
        // 最近练习/我的收藏
        bindTabs(holder);
        break;
      case 3:
        //分类
        bindCategories(holder);
        break;
    }
  }

  private void bindHomework(ViewHolder holder) {
    // With no homework data, the card keeps whatever its views showed before.
    if (playBean.getTodayHomework() == null) {
      return;
    }

    PlayBean.TodayHomework todayHomework = playBean.getTodayHomework();
    // Panel type 2 shows the compact layout with only a title and a badge; every other type shows
    // the full card with counts, points and progress.
    if (todayHomework.getPanelType() == 2) {
      holder.setVisibility(R.id.item_play_top_1_not_records, View.GONE);
      holder.setVisibility(R.id.item_play_top_1_has_records, View.VISIBLE);
      holder.setText(R.id.play_sub_title_content, todayHomework.getPanelTitle());

      if (todayHomework.getWorkEvaluationRead() == 1) {
        holder.setVisibility(R.id.play_card_not_read, View.VISIBLE);
      } else {
        holder.setVisibility(R.id.play_card_not_read, View.GONE);
      }
      holder.setOnClickListener(R.id.play_sub_title_layout, this);
    } else {
      holder.setVisibility(R.id.item_play_top_1_not_records, View.VISIBLE);
      holder.setVisibility(R.id.item_play_top_1_has_records, View.GONE);
      holder.setText(R.id.play_title_content, todayHomework.getPanelTitle());

      if (todayHomework.getWorkEvaluationRead() == 1) {
        holder.setVisibility(R.id.play_card_have_read, View.VISIBLE);
      } else {
        holder.setVisibility(R.id.play_card_have_read, View.GONE);
      }

      // When no homework is left, both icons switch to the finished set and the button reports
      // state 2 through onClick.
      if (todayHomework.getHomeworkNum() == 0) {
        holder.setImageResource(R.id.play_unfinished_icon, 2131624587);
        holder.setImageResource(R.id.play_homework_btn, 2131623979);
        homeworkState = 2;
      } else {
        holder.setImageResource(R.id.play_unfinished_icon, 2131624586);
        holder.setImageResource(R.id.play_homework_btn, 2131623971);
        homeworkState = 1;
      }

      holder.setText(R.id.play_finished_num, String.valueOf(todayHomework.getFinishedHomeworkNum()));
      holder.setText(R.id.play_unfinished_word, "/" + todayHomework.getTotalHomeworkNum());
      holder.setText(R.id.play_xhh_point_num, String.valueOf(todayHomework.getXhhPoints()));

      ProgressBar progressBar = (ProgressBar) holder.getView(R.id.play_unfinished_progress);
      // Progress is the finished share as a truncated whole percent: 2 finished of 3 gives 0.666 ×
      // 100 = 66.
      progressBar.setProgress(
        (int) (((todayHomework.getFinishedHomeworkNum() * 1.0) / todayHomework.getTotalHomeworkNum()) * 100));
      holder.setOnClickListener(R.id.play_homework_btn, this);
    }
  }

  @SuppressLint("NotifyDataSetChanged")
  private void bindCategories(ViewHolder holder) {
    ArrayList<CategoryBean> categoryList = playBean.getCategoryList();
    // An empty or missing category list leaves the row, tabRecycler and categoryRecycler as they
    // were.
    if (categoryList != null && categoryList.size() > 0) {
      ArrayList<TabBean> listTabs = new ArrayList<>();
      for (int i = 0; i < categoryList.size(); i++) {
        CategoryBean categoryBean = categoryList.get(i);
        TabBean tabBean = new TabBean();
        tabBean.setId(categoryBean.getId());
        tabBean.setCategoryName(categoryBean.getCategoryName());
        tabBean.setCategoryDesc(categoryBean.getCategoryDesc());
        // Only the first tab starts selected.
        tabBean.setSelected(i == 0);
        listTabs.add(tabBean);
      }

      categoryRecycler = (RecyclerView) holder.getView(R.id.recycler_categories);
      // This manager is created before the tab listener so the listener can find laid-out category
      // rows through it. It is attached to categoryRecycler further down.
      LinearLayoutManager layoutManager = new LinearLayoutManager(context);
      tabRecycler = (RecyclerView) holder.getView(R.id.tab_recycler_view);
      tabRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
      tabAdapter = new TabAdapter(context, false);
      tabAdapter.setNewData(listTabs);
      // Matches the clicked tab to its category by id and reports the top of that category's row
      // as the scroll offset. A row not currently laid out yields offset 0.
      tabAdapter.setOnItemClickListener((holder1, data, positionTab) -> {
        for (int index = 0; index < listTabs.size(); index++) {
          TabBean tabBean = listTabs.get(index);
          if (tabBean.getId() == data.getId()) {
            View view = layoutManager.findViewByPosition(index);
            int offset = 0;
            if (view != null) {
              offset = view.getTop();
            }
            callback.onCategoryTabClicked(data.getId(), tabBean.getCategoryDesc(), offset, positionTab);
          }
        }
      });
      tabRecycler.setAdapter(tabAdapter);
      categoryRecycler.setLayoutManager(layoutManager);
      CategoryAdapter adapter = new CategoryAdapter(context);
      adapter.setSpanCount(spanCount);
      adapter.setListener(callback);
      adapter.setNewData(playBean.getCategoryList());
      categoryRecycler.setAdapter(adapter);
    }
  }

  /**
   * Marks only positionTab as selected; an out-of-range value leaves none selected. It then
   * scrolls the strip toward the end holding that tab. With 6 tabs, position 3 gives 4 > 3 and
   * scrolls to the last tab, while position 2 gives 3 > 3, which is false, and scrolls to the
   * first.
   */
  public void selectTab(int positionTab) {
    if (tabAdapter != null) {
      List<TabBean> list = tabAdapter.getData();
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          TabBean bean = list.get(i);
          bean.setSelected(i == positionTab);
        }

        if (positionTab + 1 > (list.size() / 2)) {
          tabRecycler.scrollToPosition(list.size() - 1);
        } else {
          tabRecycler.scrollToPosition(0);
        }
      }
      tabAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Collects the tops of the category rows currently laid out. Rows off screen are skipped, so the
   * result can be shorter than the category list, and its indexes need not match category
   * positions.
   */
  public ArrayList<Integer> getCategoryOffsets() {
    ArrayList<Integer> offsetList = new ArrayList<>();
    if (playBean != null) {
      ArrayList<CategoryBean> categoryList = playBean.getCategoryList();
      if (categoryList != null) {
        for (int index = 0; index < categoryList.size(); index++) {
          RecyclerView.LayoutManager layoutManager = categoryRecycler.getLayoutManager();
          if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            View view = manager.findViewByPosition(index);
            if (view != null) {
              offsetList.add(view.getTop());
            }
          }
        }
      }
    }
    return offsetList;
  }

  /**
   * Returns the top of the row whose category id matches. It returns 0 when no bean is set, the id
   * is unknown or the row is not laid out, so a result of 0 cannot be told apart from a row
   * sitting at the very top.
   */
  public int getCategoryOffset(int categoryId) {
    if (playBean != null) {
      ArrayList<CategoryBean> categoryList = playBean.getCategoryList();
      if (categoryList != null) {
        for (int index = 0; index < categoryList.size(); index++) {
          CategoryBean categoryBean = categoryList.get(index);
          if (categoryBean.getId() == categoryId) {
            RecyclerView.LayoutManager layoutManager = categoryRecycler.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
              LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
              View view = manager.findViewByPosition(index);
              if (view != null) {
                return view.getTop();
              }
            }
          }
        }
      }
    }
    return 0;
  }

  private void bindTabs(ViewHolder holder) {
    // A stored 0 means no tab has been saved. In that case practice is shown if it has items, else
    // favourites if they have items, else neither tab gets styled. A stored 101 always shows
    // practice, even when it is empty; any other value shows favourites only when they are
    // non-empty.
    if (SharedPrefsManager.getInstance().getInt("key_practice_tab_selected", 0) == 0) {
      //显示练过的tab
      if (playBean.getLastTrainMusicList() != null && playBean.getLastTrainMusicList().size() > 0) {
        showPracticeTab(holder, playBean.getLastTrainMusicList());
      } else if (playBean.getMyFavorite() != null && playBean.getMyFavorite().getBookList() != null
        && playBean.getMyFavorite().getBookList().size() > 0) {
        //显示收藏的tab
        showFavoriteTab(holder, playBean.getMyFavorite().getBookList());
      }
    } else if (SharedPrefsManager.getInstance().getInt("key_practice_tab_selected", 0) == 101) {
      //显示练过的tab
      showPracticeTab(holder, playBean.getLastTrainMusicList());
    } else {
      if (playBean.getMyFavorite() != null && playBean.getMyFavorite().getBookList() != null
        && playBean.getMyFavorite().getBookList().size() > 0) {
        //显示收藏的tab
        showFavoriteTab(holder, playBean.getMyFavorite().getBookList());
      }
    }

    // Both lists are bound whichever tab is shown, so switching tabs only changes visibility.
    // Their empty branches share img_practice and tip_recently_content; when both lists are empty
    // and a favourites object exists, bindFavorites runs last and its tag and text win.
    bindPracticeList(holder, playBean.getLastTrainMusicList());
    if (playBean.getMyFavorite() != null) {
      bindFavorites(holder, playBean.getMyFavorite().getBookList());
    }

    holder.setOnClickListener(R.id.tab_practice_text, this);
    holder.setOnClickListener(R.id.tab_fav_text, this);
    holder.setOnClickListener(R.id.play_homework_tab_all_btn, this);
  }

  private void bindFavorites(ViewHolder holder, List<BookBean> list) {
    if (list != null && list.size() > 0) {
      RecyclerView recyclerBooks = (RecyclerView) holder.getView(R.id.play_page_book_list);
      StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, RecyclerView.VERTICAL);
      recyclerBooks.setLayoutManager(staggeredGridLayoutManager);

      PlayBookAdapter adapter = new PlayBookAdapter(context);

      // Books become MaterialBeans with source type 102, which makes PlayBookAdapter show its
      // recommend flag on each of them.
      List<MaterialBean> materialBeans = new ArrayList<>();
      for (int index = 0; index < list.size(); index++) {
        BookBean bookBean = list.get(index);
        MaterialBean materialBean = new MaterialBean();
        materialBean.setSourceType(102);
        materialBean.setId(bookBean.getId());
        materialBean.setName(bookBean.getBookName());
        materialBean.setCoverUrl(bookBean.getCoverUrl());
        materialBeans.add(materialBean);
      }

      adapter.setNewData(materialBeans);
      adapter.setOnItemClickListener((holder1, bean, position) -> {
        if (callback != null) {
          callback.onBookClicked(bean);
        }
      });
      recyclerBooks.setAdapter(adapter);
    } else {
      ImageView imageView = (ImageView) holder.getView(R.id.img_practice);
      // The tag tells onClick which empty state the shared image currently belongs to.
      imageView.setTag("tag_fav");
      holder.setText(R.id.tip_recently_content, "您还没有收藏过曲目和教材");
      holder.setImageResource(R.id.img_practice, 2131623972);
      holder.setOnClickListener(R.id.img_practice, this);
    }
  }

  @SuppressLint("InflateParams")
  private void bindPracticeList(ViewHolder holder, List<MusicBean> list) {
    if (list != null && list.size() > 0) {
      RecyclerView recyclerPractices = (RecyclerView) holder.getView(R.id.play_practice_recently_recycler);
      recyclerPractices.setLayoutManager(new LinearLayoutManager(context));
      PlayPracticeAdapter practiceAdapter = new PlayPracticeAdapter(context);
      practiceAdapter.setNewData(list);
      practiceAdapter.setOnItemClickListener((holder1, musicBean, position) -> {
        if (callback != null) {
          callback.onMusicClicked(musicBean);
        }
      });
      recyclerPractices.setAdapter(practiceAdapter);
    } else {
      holder.setText(R.id.tip_recently_content, "您最近没有练琴哦，快去练琴吧~");
      ImageView imageView = (ImageView) holder.getView(R.id.img_practice);
      // This tag makes a tap on the image call onPracticeClicked.
      imageView.setTag("tag_practice");
      holder.setImageResource(R.id.img_practice, 2131623978);
      holder.setOnClickListener(R.id.img_practice, this);
    }
  }

  /**
   * Records 101 and shows either the practice list or the empty layout; the book grid is hidden
   * only when there are practices.
   */
  public void showPracticeTab(ViewHolder holder, List<MusicBean> list) {
    selectedTab = 101;
    if (list != null && list.size() > 0) {
      holder.setVisibility(R.id.layout_no_practices, View.GONE);
      holder.setVisibility(R.id.layout_has_practices, View.VISIBLE);
      holder.setVisibility(R.id.play_page_book_list, View.GONE);
      holder.setVisibility(R.id.play_practice_recently_recycler, View.VISIBLE);
    } else {
      holder.setVisibility(R.id.layout_no_practices, View.VISIBLE);
      holder.setVisibility(R.id.layout_has_practices, View.GONE);
    }

    TextView tvTabPractice = (TextView) holder.getView(R.id.tab_practice_text);
    TextView tvTabFav = (TextView) holder.getView(R.id.tab_fav_text);
    updateTabStyles(tvTabPractice, tvTabFav, 101);
  }

  /**
   * Mirror of showPracticeTab for favourites: it records 102 and swaps in the book grid when books
   * exist.
   */
  public void showFavoriteTab(ViewHolder holder, List<BookBean> list) {
    selectedTab = 102;
    if (list != null && list.size() > 0) {
      holder.setVisibility(R.id.layout_has_practices, View.VISIBLE);
      holder.setVisibility(R.id.layout_no_practices, View.GONE);
      holder.setVisibility(R.id.play_practice_recently_recycler, View.GONE);
      holder.setVisibility(R.id.play_page_book_list, View.VISIBLE);
    } else {
      holder.setVisibility(R.id.layout_has_practices, View.GONE);
      holder.setVisibility(R.id.layout_no_practices, View.VISIBLE);
    }
    TextView tvTabPractice = (TextView) holder.getView(R.id.tab_practice_text);
    TextView tvTabFav = (TextView) holder.getView(R.id.tab_fav_text);
    updateTabStyles(tvTabPractice, tvTabFav, 102);
  }

  private void updateTabStyles(TextView tvPractice, TextView tvFav, int tab) {
    // setCompoundDrawables draws only within a drawable's bounds, so the bounds are set from its
    // minimum size first. If the drawable cannot be loaded, the method returns before saving the
    // tab, and both the styles and the stored tab stay unchanged.
    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), 2131231021, null);
    if (drawable == null) {
      return;
    }

    //设置边界
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    // Saving the tab here is what lets the next bindTabs restore it.
    SharedPrefsManager.getInstance().putIntValue("key_practice_tab_selected", tab);
    // The chosen tab gets the underline, full colour and the larger size. The other tab gets no
    // drawable, the same hue with 0x66 alpha and the smaller size. Tab values other than 101 and
    // 102 change nothing.
    if (tab == 101) {
      //设置有填充色的背景下划线线
      tvPractice.setCompoundDrawables(null, null, null, drawable);
      tvPractice.setCompoundDrawablePadding(DisplayUtils.dp2px(4.0F));
      tvPractice.setTextColor(Color.parseColor("#dd8032"));
      tvPractice.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        context.getResources().getDimensionPixelSize(2131165976));

      tvFav.setCompoundDrawables(null, null, null, null);
      tvFav.setTextColor(Color.parseColor("#66dd8032"));
      tvFav.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        context.getResources().getDimensionPixelSize(2131165974));
    } else if (tab == 102) {
      //设置有填充色的背景下划线线
      tvFav.setCompoundDrawables(null, null, null, drawable);
      tvFav.setCompoundDrawablePadding(DisplayUtils.dp2px(4.0F));
      tvFav.setTextColor(Color.parseColor("#dd8032"));
      tvFav.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        context.getResources().getDimensionPixelSize(2131165976));

      tvPractice.setCompoundDrawables(null, null, null, null);
      tvPractice.setTextColor(Color.parseColor("#66dd8032"));
      tvPractice.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        context.getResources().getDimensionPixelSize(2131165974));
    }
  }

  public int getSelectedTab() {
    return selectedTab;
  }

  public void setCallback(PlayActionListener callback) {
    this.callback = callback;
  }

  public void setSpanCount(int spanCount) {
    this.spanCount = spanCount;
  }

  public void setPlayBean(PlayBean playBean) {
    this.playBean = playBean;
  }

  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    final int viewId = v.getId();
    // Without a listener, the click is only tracked for analytics.
    if (callback == null) {
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }

    if (viewId == R.id.tab_practice_text) {
      // The panel tab texts reuse onCategoryTabClicked, passing 101 or 102 where a category id
      // goes, with offset and position both 0.
      callback.onCategoryTabClicked(101, "最近练习tab", 0, 0);
    } else if (viewId == R.id.tab_fav_text) {
      callback.onCategoryTabClicked(102, "我的收藏tab", 0, 0);
    } else if (viewId == R.id.play_homework_tab_all_btn) {
      // The "all" button passes the tab currently shown; if no tab has been shown yet (0), nothing
      // is sent.
      if (selectedTab == 101) {
        callback.onTabChanged(101);
      } else if (selectedTab == 102) {
        callback.onTabChanged(102);
      }
    } else if (viewId == R.id.play_sub_title_layout) {
      //作业页
      callback.onHomeworkClicked(3);
    } else if (viewId == R.id.play_homework_btn) {
      // State 1 (homework left) and state 2 (none left) come from bindHomework; state 0 sends
      // nothing.
      if (homeworkState == 1) {
        //做作业
        callback.onHomeworkClicked(1);
      } else if (homeworkState == 2) {
        //完成
        callback.onHomeworkClicked(2);
      }
    } else if (viewId == R.id.img_practice) {
      Object tag = v.getTag();
      if ("tag_practice".equals(tag)) {
        callback.onPracticeClicked();
      } else if ("tag_fav".equals(tag)) {
        callback.onFavoriteClicked();
      }
    }
    // Tracking runs after every handled click too, not only when there is no listener.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Callbacks the hosting screen implements. In this adapter, tabType and the panel-tab categoryId
   * take 101 for practice and 102 for favourites.
   */
  public interface PlayActionListener {

    void onPracticeClicked();

    void onTabChanged(int tabType);

    void onMaterialClicked(int tabType, MaterialBean materialBean);

    void onCategoryTabClicked(int categoryId,
                              String categoryName,
                              int offset,
                              int position);

    void onBookClicked(MaterialBean materialBean);

    void onMusicClicked(MusicBean musicBean);

    void onFavoriteClicked();

    /**
     * state is 1 from the button while homework is left, 2 from the button when none is left, and
     * 3 when the compact panel's title is tapped.
     */
    void onHomeworkClicked(int state);
  }
}
