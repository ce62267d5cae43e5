/*
 * Shows a fullscreen page of device facts: model, OS release, CPU name with frequency and core
 * count, total memory, and the GPU renderer name. Everything except the GPU is read synchronously
 * in onCreate from Build, CpuUtils and DeviceUtils. The GPU name needs a live GL context, so a
 * temporary GLSurfaceView is added to the root layout. Its renderer reads GL_RENDERER when the
 * surface is created on the GL thread, then posts back to the UI thread to fill mTv_gpu and remove
 * the surface. The confirm text closes the screen.
 */
package com.draradex.yoostore.ui.activity;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.draradex.yoostore.R;
import com.draradex.yoostore.base.BaseActivity;
import com.draradex.yoostore.utils.CpuUtils;
import com.draradex.yoostore.utils.DeviceUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DeviceInfoActivity extends BaseActivity{

    @BindView(R.id.activity_device_info)
    public RelativeLayout mRelativeLayout;
    @BindView(R.id.device_devicename_tv)
    public TextView mTv_device;
    @BindView(R.id.device_version_tv)
    public TextView mTv_version;
    @BindView(R.id.device_cpu_tv)
    public TextView mTv_cpu;
    @BindView(R.id.device_memory_tv)
    public TextView mTv_memory;
    @BindView(R.id.device_gpu_tv)
    public TextView mTv_gpu;
    @BindView(R.id.device_confirm_tv)
    public TextView mTv_confirm;

    private Context mContext;
    private GLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_device_info);
        // Binding must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);

        mContext = this;
        mGLSurfaceView = new GLSurfaceView(mContext);
        // The renderer has to be set before the view is attached; attaching it to the layout on
        // the next line is what starts the GL thread.
        mGLSurfaceView.setRenderer(mGlRenderer);
        mRelativeLayout.addView(mGLSurfaceView);
        String device_model = android.os.Build.MODEL;
        //通过通过android.os.Build.VERSION类返回当前操作系统版本号。
        String device_version = android.os.Build.VERSION.RELEASE;
        mTv_device.setText(device_model);
        mTv_version.setText(device_version);

        String cpuFreq = CpuUtils.getCurCpuFreq();
        // CpuUtils must return a numeric string, or parseInt throws. The value is in kHz, e.g.
        // 1800000 gives 1.8.
        float cpuFreqGhz = Integer.parseInt(cpuFreq)/1000000f;
        String cpuName = CpuUtils.getCpuName();
        // Produces text like "Name 1.8GHz 8核", the frequency coming from the kHz conversion above.
        mTv_cpu.setText(cpuName+" "+cpuFreqGhz+"GHz "+DeviceUtils.getNumberOfCPUCores()+"核");

        String memory = DeviceUtils.getTotalMemory(mContext);
        Log.d("DeviceInfoActivity", "memory===: "+memory);
        // The string from DeviceUtils is shown as is with an MB suffix appended.
        mTv_memory.setText(memory+"MB");

        mTv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private long start;

    //渲染器的方法，系统自动调用这些方法
    private GLSurfaceView.Renderer mGlRenderer = new GLSurfaceView.Renderer() {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Logger.d(gl.glGetString(GL10.GL_RENDERER) + "\n" + gl.glGetString(GL10.GL_VENDOR) + "\n" + gl.glGetString(GL10.GL_VERSION) + "\n" + gl.glGetString(GL10.GL_EXTENSIONS));
            // Concatenating with "" turns a null renderer string into the text "null" rather than
            // passing null on.
            String gpuInfo = gl.glGetString(GL10.GL_RENDERER)+"";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTv_gpu.setText(gpuInfo);
                    // Once the name is read the GL surface has no further use and is removed from
                    // the layout.
                    mRelativeLayout.removeView(mGLSurfaceView);
                }
            });
        }

        // Nothing is drawn, so size changes and frames are ignored.
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {

        }

        @Override
        public void onDrawFrame(GL10 gl) {

        }

    };
}
