package com.selrador.zaome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.selrador.zaome.R;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * JzvdStd player with a volume toggle button. volumeButton is set only in q, so the overrides that
 * use it depend on q having run first.
 */
public class JzvdStdVolumeAfterFullscreen extends JzvdStd {
    public ImageView volumeButton;
    public boolean isMuted = false;

    public JzvdStdVolumeAfterFullscreen(Context context) {
        super(context);
    }

    public JzvdStdVolumeAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std_volume_after_fullscreen;
    }

    @Override
    public void A() {
        super.A();
        volumeButton.setVisibility(GONE);
    }

    @Override
    public void B() {
        super.B();
        volumeButton.setVisibility(VISIBLE);
    }


@Override
public void q(Context context) {
    super.q(context);
    // R.id.volume must exist in jz_layout_std_volume_after_fullscreen, or every later volumeButton
    // call throws.
    volumeButton = (ImageView) findViewById(R.id.volume);
    volumeButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {

            // 切换声音开关
            if (!isMuted) {
                // The flag flips after the volume is set. From isMuted false, sound goes on at (1,
                // 1) and the mute icon is shown.
                volumeButton.setImageResource(R.drawable.jz_jzvd_icon_mute);
                g.setVolume(1, 1);
            } else {
                g.setVolume(0, 0);
                volumeButton.setImageResource(R.drawable.jz_jzvd_icon_volume);
            }
            isMuted = !isMuted;
        }
    });
}



    @Override
    public void u() {
        super.u();
        // When b is 1, sound is on. Otherwise the volume drops to 0 only while isMuted is false.
        if (b == 1) {
            g.setVolume(1, 1);
        } else {
            if (!isMuted) {
                g.setVolume(0, 0);
            }
        }
    }

    //显示暂停样式或页面
    @Override
    public void I0() {
        if (a == 5) {
            k.setVisibility(VISIBLE);
            k.setImageResource(R.drawable.jz_click_pause_selector);
            q0.setVisibility(GONE);
        } else if (a == 8) {
            k.setVisibility(INVISIBLE);
            q0.setVisibility(GONE);
        } else if (a == 7) {
            k.setVisibility(VISIBLE);
            k.setImageResource(R.drawable.icon_palymedia);
            q0.setVisibility(VISIBLE);
            // Under this branch only, the toggle is hidden as well.
            volumeButton.setVisibility(GONE);
        } else {
            k.setImageResource(R.drawable.jz_click_play_selector);
            q0.setVisibility(GONE);
        }
    }

    //show隐藏 或者 显示 相关
    @Override
    public void B0() {
        if (r.getVisibility() != View.VISIBLE) {
            F0();
            r0.setText(c_4.b().toString());
        }
        if (a == 1) {
            j0();
            if (r.getVisibility() != View.VISIBLE) {
                F0();
            }
        } else if (a == 5) {
            if (b == 1) {
                Jzvd.b();
            } else {
                super.n();
            }
            if (r.getVisibility() == View.VISIBLE) {
                h0();
            }

        } else if (a == 6) {
            if (r.getVisibility() == View.VISIBLE) {
                f0();
            } else {
                g0();
            }
        }
    }


    /**
     * Sound is forced on and the toggle is hidden. g may be null here.
     */
    @Override
    public void J() {
        super.J();
        if (g != null) {
            g.setVolume(1, 1);
        }
        volumeButton.setVisibility(GONE);
    }

    @Override
    public void K() {
        super.K();
        // The volume drops to 0 unless isMuted is true, and the toggle shows only when a is 5.
        if (g != null && !isMuted) {
            g.setVolume(0, 0);
        }
        if (a == 5) {
            volumeButton.setVisibility(VISIBLE);
        } else {
            volumeButton.setVisibility(GONE);
        }
    }

    @Override
    public void n() {
        super.n();
    }
}
