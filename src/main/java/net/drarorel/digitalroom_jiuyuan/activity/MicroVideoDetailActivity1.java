/*
 * Shows a pull-to-refresh list of micro videos in which at most one row at a time plays inline
 * through a Vitamio VideoView. startActivity packs the tapped video and its filters into the
 * Intent, initView reads them back, and loadData builds the network protocols and requests the
 * first page. handleResult puts the tapped video in front of each first page and hands the rows to
 * the adapter. The scroll listener, the lifecycle callbacks and the adapter's getView all read and
 * write the same playback fields (mVideoView, currentIndex, playPosition, isPlaying, isPaused),
 * and those fields decide which row owns the player. The refresh, last-item and retry handlers
 * call mMicroVideoListProtocol, which is only assigned in loadData.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.MicroVideo;
import net.drarorel.digitalroom_jiuyuan.model.Share;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.MicroVideoListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.MicroVideoPraiseProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import okhttp3.Call;

public class MicroVideoDetailActivity1 extends AppBaseActivity implements View.OnClickListener {
  private MicroVideo datas;
  private ImageView iv_back;
  private PullToRefreshListView lv_videos;
  private MicroVideoListProtocol mMicroVideoListProtocol;

  public int firstVisible = 0;
  public int visibleCount = 1;
  public int totalCount = 0;
  /**
   * Starts at -1 so the first idle scroll event always counts as a change, because
   * getFirstVisiblePosition never returns a negative value.
   */
  private int scroll_position = -1;
  private String mZoneName;
  private long mKindCode;
  private String mOrder;
  private String mKeyWord;
  private View mProgressView;
  private View mNoDataView;
  private TextView mNoDataTextView;
  private ImageView mNoDataImageView;
  private BackGroundTongjiProtocol backGroundTongjiProtocol;
  private String curkindcode;
  private TextView tv_track;
  private MicroVideoPlayAdapter microVideoPlayAdapter;
  private MicroVideoPraiseProtocol mMicroVideoPraiseProtocol;
  private String curkindname;

  /**
   * The extra keys written here must match the ones read in initView, and the MicroVideo goes in
   * as a Serializable.
   */
  public static void startActivity(Context context, MicroVideo datas, String zoneName, long kindCode, String order) {
    Intent intent = new Intent(context, MicroVideoDetailActivity1.class);
    intent.putExtra("listDatas", datas);
    intent.putExtra("mZoneName", zoneName);
    intent.putExtra("mKindCode", kindCode);
    intent.putExtra("mOrder", order);
    context.startActivity(intent);
  }


  @Override
  protected void initView() {
    Vitamio.isInitialized(getApplicationContext());
    setContentView(R.layout.activity_micro_video_detail1);
    lv_videos = (PullToRefreshListView) findViewById(R.id.lv_videos);
    iv_back = (ImageView) findViewById(R.id.iv_back);
    // The empty view is inflated on its own and holds both the loading spinner and the
    // no-data/no-network panel; a tap on ll_data goes to onClick, which retries the first page.
    View view = View.inflate(this, R.layout.layout_empty_view, null);
    mProgressView = view.findViewById(R.id.rl_progress);
    mNoDataView = view.findViewById(R.id.ll_data);
    mNoDataView.setOnClickListener(this);
    mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
    mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
    lv_videos.setEmptyView(view);
    microVideoPlayAdapter = new MicroVideoPlayAdapter(this);
    lv_videos.setAdapter(microVideoPlayAdapter);
    Intent intent = getIntent();
    datas = (MicroVideo) intent.getSerializableExtra("listDatas");
    // Row 0 starts as the highlighted, un-greyed row, because handleResult always places the
    // tapped video at index 0 of a first page.
    microVideoPlayAdapter.setCurpos(0);

    mZoneName = intent.getStringExtra("mZoneName");
    // When the extra is missing, mKindCode falls back to 0, the same value a pull-to-refresh sets.
    mKindCode = intent.getLongExtra("mKindCode", 0);
    mOrder = intent.getStringExtra("mOrder");
  }


  @Override
  protected void init() {

  }

  @Override
  protected void setListener() {
    iv_back.setOnClickListener(this);
    lv_videos.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    lv_videos.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!NetUtils.isNetworkConnected()) {
          lv_videos.onRefreshComplete();
          UIUtils.showToastSafe(R.string.no_net_and_check, MicroVideoDetailActivity1.this);
          return;
        }
        // A pull-to-refresh drops the zone, kind and order filters, so from then on every load,
        // including later pages, is unfiltered; mKeyWord is not assigned anywhere in this class
        // and stays null.
        mZoneName = "";
        mKindCode = 0;
        mOrder = "";
        String label = DateUtils.formatDateTime(getApplicationContext(),
            System.currentTimeMillis(),
            DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_ABBREV_ALL);
        // 显示最后更新的时间
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
            label);
        mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
      }
    });
    lv_videos.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
      @Override
      public void onLastItemVisible() {
        if (!NetUtils.isNetworkConnected()) {
          UIUtils.showToastSafe(R.string.no_net_and_check, MicroVideoDetailActivity1.this);
          return;
        }
        // On the last page the list goes back to pull-from-start. Otherwise it switches to
        // MANUAL_REFRESH_ONLY so the user can't start a pull while the next page loads;
        // handleResult restores PULL_FROM_START when that result comes in.
        if (mMicroVideoListProtocol.isLastPage()) {
          lv_videos.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
          lv_videos.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
          lv_videos.setRefreshing(false);
          mMicroVideoListProtocol.load(false, mZoneName, mKindCode, mKeyWord, mOrder);
        }
      }
    });
    lv_videos.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
          // 当不滚动时
          case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // Runs only when scrolling stops on a new top row. For example, if scrolling stops
            // with row 3 first, curpos becomes 3, row 3 loses its grey overlay and every other row
            // gets one.
            if (scroll_position == absListView.getFirstVisiblePosition()) {
              break;
            }
            scroll_position = absListView.getFirstVisiblePosition();
            LogUtil.e("firstposition", "firstposition::" + absListView.getFirstVisiblePosition());
            microVideoPlayAdapter.setCurpos(scroll_position);
            microVideoPlayAdapter.notifyDataSetChanged();
            break;
        }
      }

      @Override
      public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        visibleCount = visibleItemCount;
        // 正在播放的条目滑出可见区域时暂停播放
        if ((currentIndex < firstVisibleItem || currentIndex > absListView.getLastVisiblePosition()) && isPlaying) {
          System.out.println("滑动的：" + mVideoView.toString());
          playPosition = mVideoView.getCurrentPosition();
          mVideoView.pause();
          mVideoView.setMediaController(null);
          isPaused = true;
          isPlaying = false;
          System.out.println("视频已经暂停：" + playPosition);
        }
      }
    });
  }

  @Override
  protected void loadData() {
    // The category code and name are read from preferences and sent only with the statistics
    // report below.
    curkindcode = SharedPreferences.getInstance().getString("micro_curcode", "");
    curkindname = SharedPreferences.getInstance().getString("micro_curcodename", "");
    // The statistics callbacks are empty, so the report's success or failure has no effect on the
    // screen.
    backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
      @Override
      public void onError(Call call, Exception e) {
      }

      @Override
      public void onResponse(String response) {
      }
    });
    // The report is sent only for this login type, and it reads datas, so the Intent must have
    // carried a MicroVideo.
    if (UserDao.getInstance().isHenanLogin()) {
      String name = UserDao.getInstance().getHeNanUser().get_username();
      backGroundTongjiProtocol.load(name, "浏览", "微视频", "资源中心", datas.getVedioId() + "", datas.getVedioTitle(), curkindcode, curkindname, "");
    }
    mMicroVideoPraiseProtocol = new MicroVideoPraiseProtocol(this, new NetWorkCallBack<String>() {
      @Override
      public void onError(Call call, Exception e) {
        // A failed praise shows the exception text only when it is non-empty, and nothing
        // otherwise.
        if (!StringUtils.isEmpty(e.getMessage())) {
          UIUtils.showToastSafe(e.getMessage(), MicroVideoDetailActivity1.this);
        }
      }

      @Override
      public void onResponse(String response) {
        // After a successful praise the first page is reloaded, which clears the list and puts the
        // tapped video in front again.
        UIUtils.showToastSafe(R.string.praise_success, MicroVideoDetailActivity1.this);
        //刷新相关按钮
        mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
      }
    });
    mMicroVideoListProtocol = new MicroVideoListProtocol(this, new Page.NetWorkCallBack<MicroVideo>() {
      @Override
      public void onError(Call call, Exception e) {
        // A failed load goes down the same path as an empty result.
        handleResult(null);
      }

      @Override
      public void onResponse(List<MicroVideo> data) {
        handleResult(data);
      }
    });
    if (NetUtils.isNetworkConnected()) {
      mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
    } else {
      // Without a network the request is not sent and the no-network state is shown; tapping it
      // retries through onClick.
      mProgressView.setVisibility(View.GONE);
      mNoDataView.setVisibility(View.VISIBLE);
      mNoDataTextView.setText(R.string.no_net_and_click_again);
      mNoDataImageView.setImageResource(R.drawable.ic_no_net);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The saved offset is used only when it is above 0; -1 (new start requested) and 0 (fresh path
    // just set) skip the seek.
    if (mVideoView != null) {
      if (playPosition > 0) {
        mVideoView.seekTo(playPosition);
      }
      mVideoView.start();
    }
  }


  private void handleResult(List<MicroVideo> data) {
    // An empty or failed page shows the no-data state only for the first page; an empty later page
    // leaves the rows already loaded. In every case the refresh indicator is stopped, the mode is
    // reset and the running flag is cleared.
    if (data == null || data.size() == 0) {
      if (mMicroVideoListProtocol.isFirstPage()) {
        microVideoPlayAdapter.clear();
        mProgressView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataTextView.setText(R.string.no_data);
        mNoDataImageView.setImageResource(R.drawable.ic_no_data);
      }
    } else {
      if (mMicroVideoListProtocol.isFirstPage()) {
        // This changes the list the protocol returned, so that the tapped video is always row 0 of
        // a first page, ahead of the server's rows.
        data.add(0, datas);
      }
      // isFirstPage doubles as the clear flag: a first page replaces the rows, and later pages are
      // appended.
      microVideoPlayAdapter.addData(data, mMicroVideoListProtocol.isFirstPage());
    }
    lv_videos.onRefreshComplete();
    lv_videos.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    mMicroVideoListProtocol.setRunning(false);
  }

  /**
   * Playback state shared with the adapter. currentIndex is the row that owns the player, or -1
   * for none. playPosition is -1 when a new start is requested, 0 after a path is set, and the
   * saved offset once paused. isPaused is set only by the scroll-away pause.
   */
  private VideoView mVideoView;
  MediaController mMediaCtrl = null;
  private long playPosition = -1;
  private int currentIndex = -1;
  private boolean isPaused = false;
  private boolean isPlaying = false;

  @Override
  protected void onPause() {
    // The offset is kept and the player is paused. onResume seeks back to it and calls start()
    // on the same view.
    if (mVideoView != null) {
      playPosition = mVideoView.getCurrentPosition();
      mVideoView.pause();
    }
    super.onPause();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.ll_data:
        if (NetUtils.isNetworkConnected()) {
          mNoDataView.setVisibility(View.GONE);
          mProgressView.setVisibility(View.VISIBLE);
          mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
        }
        break;
    }
  }

  /**
   * An inner class, so getView reads and changes the activity's playback fields directly.
   */
  class MicroVideoPlayAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<MicroVideo> mList;
    private long mPosition;
    /**
     * The row drawn without the grey overlay, set from the scroll listener's idle position.
     */
    private int curpos = -1;

    public MicroVideoPlayAdapter(Activity context) {
      mContext = context;
      mInflater = LayoutInflater.from(context);
      mList = new ArrayList<>();
    }

    public int getCurpos() {
      return curpos;
    }

    public void setCurpos(int curpos) {
      this.curpos = curpos;
    }

    /**
     * Passing true replaces the whole list; passing false appends. Either way the list redraws.
     */
    public void addData(List<MicroVideo> data, boolean clear) {
      if (clear) {
        mList.clear();
      }
      mList.addAll(data);
      notifyDataSetChanged();
    }

    public void clear() {
      mList.clear();
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return mList.size();
    }

    @Override
    public Object getItem(int position) {
      return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The row position is used as the id, so ids shift whenever rows are replaced.
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHold holder;
      View view;
      // Standard holder pattern: child views are looked up only when a row is first inflated, then
      // reused through the tag.
      if (convertView == null) {
        holder = new ViewHold();
        view = mInflater.inflate(R.layout.item_micro_video_play, parent, false);
        holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.tv_browse = (TextView) view.findViewById(R.id.tv_browse);
        holder.tv_praise = (TextView) view.findViewById(R.id.tv_praise);
        holder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        holder.surface_view = (VideoView) view.findViewById(R.id.surface_view);
        holder.iv_full_screen = (ImageView) view.findViewById(R.id.iv_full_screen);
        holder.iv_start = (ImageView) view.findViewById(R.id.iv_start);
        holder.progress = (ProgressBar) view.findViewById(R.id.progress);
        holder.ll_mediaview = (FrameLayout) view.findViewById(R.id.ll_mediaview);
        holder.iv_praise = (ImageView) view.findViewById(R.id.iv_praise);
        holder.iv_share = (ImageView) view.findViewById(R.id.iv_share);
        holder.v_greyview = view.findViewById(R.id.v_greyview);
        view.setTag(holder);
      } else {
        view = convertView;
        holder = (ViewHold) view.getTag();
      }
      final MicroVideo microVideo = mList.get(position);
      // Image paths from the model are relative and get the video host prefixed; the video path
      // further down works the same way.
      MyImageLoader.getInstance().displayImage("https://video.example" + microVideo.getImagePath(), holder.iv_photo);
      holder.tv_name.setText(microVideo.getVedioZone() + " : " + microVideo.getVedioUserName());
      holder.tv_title.setText(microVideo.getVedioTitle());
      holder.tv_browse.setText(mContext.getString(R.string.count, microVideo.getVedioBrowseCount() + ""));
      holder.tv_praise.setText(mContext.getString(R.string.count, microVideo.getVedioDianZan() + ""));
      holder.iv_start.setTag(position);
      if (curpos == position) {
        holder.v_greyview.setVisibility(View.GONE);
      } else {
        holder.v_greyview.setVisibility(View.VISIBLE);
      }

      // Only the row whose index equals currentIndex gets a player and a new MediaController,
      // unless it is already playing in this row's view. Other rows show the cover and play button.
      if (currentIndex == position && isPlaying && playPosition != -1 && mVideoView == holder.surface_view) {
        holder.iv_start.setVisibility(View.GONE);
      } else if (currentIndex == position) {
        if (mMediaCtrl != null) {
          mMediaCtrl = null;
        }
        mMediaCtrl = new MediaController(MicroVideoDetailActivity1.this, true, holder.ll_mediaview);
        String path = "https://video.example" + microVideo.getVedioPath();
        holder.iv_start.setVisibility(View.GONE);
        // isPlaying or playPosition -1 (just set by a start tap) means an earlier player may be
        // running, so it is hidden and stopped before this row's view takes over.
        if (isPlaying || playPosition == -1) {
          if (mVideoView != null) {
            mVideoView.setVisibility(View.GONE);
            mVideoView.stopPlayback();
            holder.progress.setVisibility(View.GONE);
          }
        }
        // This row's VideoView becomes the shared player that onPause, onResume and the scroll
        // listener act on.
        mVideoView = (VideoView) view.findViewById(R.id.surface_view);
        mVideoView.setVisibility(View.VISIBLE);
        mMediaCtrl.setAnchorView(mVideoView);
        mMediaCtrl.setMediaPlayer(mVideoView);
        mVideoView.setMediaController(mMediaCtrl);
        mVideoView.requestFocus();
        holder.progress.setVisibility(View.VISIBLE);
        // A video paused by scrolling away resumes from where it stopped without reloading.
        // Anything else loads the path from the beginning and waits for onPrepared to start it.
        if (playPosition > 0 && isPaused) {
          mVideoView.start();
          isPaused = false;
          isPlaying = true;
          holder.progress.setVisibility(View.GONE);
        } else {
          mVideoView.setVideoPath(path);
          playPosition = 0;
          isPaused = false;
          isPlaying = true;
          System.out.println("播放新的视频");
        }
        // On completion the state goes back to idle (currentIndex -1) and every row is rebound, so
        // this row shows its cover and play button again.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
          @Override
          public void onCompletion(MediaPlayer mediaPlayer) {
            if (mVideoView != null) {
              mVideoView.seekTo(0);
              mVideoView.stopPlayback();
              currentIndex = -1;
              isPaused = false;
              isPlaying = false;
              holder.progress.setVisibility(View.GONE);
              holder.iv_photo.setVisibility(View.VISIBLE);
              holder.iv_start.setVisibility(View.VISIBLE);
              microVideoPlayAdapter.notifyDataSetChanged();
            }
          }
        });
        // A newly set path starts only here, once the player is prepared; the spinner and cover
        // are hidden at the same moment.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
          @Override
          public void onPrepared(MediaPlayer mediaPlayer) {
            holder.progress.setVisibility(View.GONE);
            holder.iv_photo.setVisibility(View.GONE);
            mVideoView.start();
          }
        });
        // The spinner is shown while buffering and hidden when buffering ends; returning true
        // marks each info event as handled.
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
          @Override
          public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            switch (what) {
              case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // 开始缓存，暂停播放
                holder.progress.setVisibility(View.VISIBLE);
                break;
              case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // 缓存完成，继续播放
                holder.progress.setVisibility(View.GONE);
                break;
            }
            return true;
          }
        });
      } else {
        holder.iv_start.setVisibility(View.VISIBLE);
        holder.progress.setVisibility(View.GONE);
        holder.iv_photo.setVisibility(View.VISIBLE);
      }
      // Setting playPosition to -1 forces a fresh load even for a row paused earlier, and the
      // rebind sends this row into the player branch above.
      holder.iv_start.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          currentIndex = position;
          playPosition = -1;
          microVideoPlayAdapter.notifyDataSetChanged();
        }
      });
      holder.iv_share.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Share share = new Share();
          share.setTitle(microVideo.getVedioTitle());
          // The share link uses the video id as a query parameter on the host's info page.
          share.setUrl("http://video.example/UploadVedio/VedioInfo?id=" + microVideo.getVedioId());
          ShareActivity.startActivity(mContext, share);
        }
      });
      holder.iv_praise.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // If the user isn't logged in, a praise tap silently does nothing.
          if (!UserDao.getInstance().isLogin()) {
            return;
          }
          mMicroVideoPraiseProtocol.load(microVideo.getVedioId());
        }
      });
      return view;
    }

    /**
     * Holds one row's child views so that rebinding skips findViewById.
     */
    class ViewHold {
      TextView tv_name;
      TextView tv_title;
      TextView tv_browse;
      TextView tv_praise;
      ImageView iv_photo;
      VideoView surface_view;
      ImageView iv_full_screen;
      ImageView iv_start;
      ProgressBar progress;
      FrameLayout ll_mediaview;
      ImageView iv_praise;
      ImageView iv_share;
      View v_greyview;
    }
  }
}
