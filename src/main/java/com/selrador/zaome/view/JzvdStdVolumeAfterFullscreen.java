/*
 * Adds a mute toggle to the JzvdStd player and ties its volume to the screen value. Screen 1
 * forces full sound and hides the toggle, while any other screen sets volume 0 unless isMuted is
 * true. The start button, replay text and toggle visibility follow the numeric state checks in
 * updateStartImage and setScreenNormal. In state 5, onClickUiToggle switches between screen 1 and
 * the other screen.
 */
package com.selrador.zaome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.selrador.zaome.R;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * JzvdStd player with a volume toggle button. volumeButton is set only in init, so the overrides
 * that use it depend on init having run first.
 */
public class JzvdStdVolumeAfterFullscreen extends JzvdStd {
    public ImageView volumeButton;
    /**
     * Starts false, so before any click both onPrepared and setScreenNormal set a non-fullscreen
     * player's volume to 0.
     */
    public boolean isMuted = false;

    public JzvdStdVolumeAfterFullscreen(Context context) {
        super(context);
    }

    public JzvdStdVolumeAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // This layout must hold an ImageView with id volume, or the lookup and cast in init fail.
        return R.layout.jz_layout_std_volume_after_fullscreen;
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        volumeButton.setVisibility(GONE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        volumeButton.setVisibility(VISIBLE);
    }


@Override
public void init(Context context) {
    super.init(context);
    volumeButton = (ImageView) findViewById(R.id.volume);
    // A first click, with isMuted false, sets volume 1,1 and the mute icon, then flips isMuted to
    // true. The next click sets 0,0 and the volume icon. After an odd number of clicks, onPrepared
    // and setScreenNormal leave the sound on.
    volumeButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {

            // 切换声音开关
            if (!isMuted) {
                volumeButton.setImageResource(R.drawable.jz_jzvd_icon_mute);
                mediaInterface.setVolume(1, 1);
            } else {
                mediaInterface.setVolume(0, 0);
                volumeButton.setImageResource(R.drawable.jz_jzvd_icon_volume);
            }
            isMuted = !isMuted;
        }
    });
}



    @Override
    public void onPrepared() {
        super.onPrepared();
        // When screen is 1, sound is on. Otherwise the volume drops to 0 only while isMuted is false.
        if (screen == 1) {
            mediaInterface.setVolume(1, 1);
        } else {
            if (!isMuted) {
                mediaInterface.setVolume(0, 0);
            }
        }
    }

    //显示暂停样式或页面
    @Override
    public void updateStartImage() {
        // The last branch changes only the image and not the visibility, so after state 8 the
        // start button stays INVISIBLE until state 5 or 7 shows it.
        if (state == 5) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
            replayTextView.setVisibility(GONE);
        } else if (state == 8) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(GONE);
        } else if (state == 7) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.icon_palymedia);
            replayTextView.setVisibility(VISIBLE);
            volumeButton.setVisibility(GONE);
        } else {
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            replayTextView.setVisibility(GONE);
        }
    }

    //show隐藏 或者 显示 相关
    @Override
    public void onClickUiToggle() {
        // Clock, battery and clarity text refresh only when the bottom bar is hidden. Clarity
        // needs jzDataSource to have a current key.
        if (bottomContainer.getVisibility() != View.VISIBLE) {
            setSystemTimeAndBattery();
            clarity.setText(jzDataSource.getCurrentKey().toString());
        }
        if (state == 1) {
            changeUiToPreparing();
            if (bottomContainer.getVisibility() != View.VISIBLE) {
                setSystemTimeAndBattery();
            }
        } else if (state == 5) {
            // In state 5 a tap leaves screen 1 through backPress, or enters fullscreen from any
            // other screen, then clears the bar if it was visible.
            if (screen == 1) {
                Jzvd.backPress();
            } else {
                super.gotoFullscreen();
            }
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPlayingClear();
            }

        } else if (state == 6) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPauseClear();
            } else {
                changeUiToPauseShow();
            }
        }
    }


    /**
     * Sound is forced on and the toggle is hidden. mediaInterface may be null here.
     */
    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        if (mediaInterface != null) {
            mediaInterface.setVolume(1, 1);
        }
        volumeButton.setVisibility(GONE);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        // The volume drops to 0 unless isMuted is true, and the toggle shows only when state is 5.
        if (mediaInterface != null && !isMuted) {
            mediaInterface.setVolume(0, 0);
        }
        if (state == 5) {
            volumeButton.setVisibility(VISIBLE);
        } else {
            volumeButton.setVisibility(GONE);
        }
    }

    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();
    }
}
