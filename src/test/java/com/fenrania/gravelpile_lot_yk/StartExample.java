/*
 * Launches the app the way a user would, but inside Robolectric: it copies a config file into
 * place, builds and resumes the guide activity, optionally logs in through a second activity, and
 * then lets the main looper run in real time. Screenshots are taken at the start and at the end,
 * and the final view tree is printed as text. Real sleeps alternate with looper idling so that
 * work on other threads has time to post its results to the main thread.
 */
package com.fenrania.gravelpile_lot_yk;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.ui.activity.GuideActivity_H;
import com.fenrania.gravelpile_lot_yk.ui.activity.ProjectManagerActivity;
import com.tj.cn.commonutils.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * README 的启动示例（不在常规测试中运行）：把给定的 config.properties 放进应用的外部存储，
 * 再按 Robolectric 启动主界面（应用 BaseApp 据此打开总线），让主线程运行给定秒数，
 * 打印屏幕上的内容，截图写到 target/screens/。设备与平台由用户另行启动（stubs/standin）。
 * 可选 -Dstart.login=账号:密码：启动后像用户那样在项目管理界面登录，再回到主界面。
 * 运行：mvn -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false -Dstart.config=路径 -Dstart.seconds=秒 test
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-mdpi")
public class StartExample {
    /**
     * Pixel size of the screenshots; at mdpi one dp is one pixel, so these match the configured
     * qualifier.
     */
    private static final int W = 1024, H = 600;

    @Test
    public void start() throws Exception {
        // Without the system properties, it reads config.properties from the working directory and
        // runs for 10 seconds.
        File config = new File(System.getProperty("start.config", "config.properties"));
        int seconds = Integer.getInteger("start.seconds", 10);
        // 应用创建之前放好配置文件
        File target = new File(AppEnvironment.getConfigFilePath());
        target.getParentFile().mkdirs();
        Files.copy(config.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("config " + config.getAbsolutePath() + " -> " + target);

        // setup runs create, start, postCreate, resume and visible, so the application and the
        // guide screen exist after this line.
        ActivityController<GuideActivity_H> guide = Robolectric.buildActivity(GuideActivity_H.class).setup();
        GuideActivity_H activity = guide.get();
        String login = System.getProperty("start.login");
        if (login != null) {
            // Pausing the guide while the login screen runs mirrors a screen switch, and resume
            // brings the guide back afterwards.
            guide.pause();
            // Splits at the first colon, so a password may itself contain colons. A value with no
            // colon makes indexOf return -1, and substring then throws.
            login(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
            guide.resume();
        }
        View screen = activity.getWindow().getDecorView();
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int s = 0; s <= seconds; s++) {
            if (s > 0) {
                // 主线程按真实时间推进一秒（传感器、平台回调在各自线程上到达）
                for (int i = 0; i < 10; i++) {
                    Thread.sleep(100);
                    // Each step sleeps 100 ms of wall time and then advances the paused main
                    // looper by the same 100 ms, so posted and delayed tasks run roughly in step
                    // with real time.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
            }
            // Shots are taken only on the first and last pass. With seconds = 0 both conditions
            // match the same pass, so only one file is written.
            if (s == 0 || s == seconds) {
                shot(screen, new File(dir, "guide-" + s + "s.png"));
            }
        }
        System.out.println("== screen after " + seconds + " s ==");
        print(screen);
    }

    /** 用户在项目管理界面填账号、密码，点登录，等到登录成功（至多 30 秒）后点返回 */
    private static void login(String account, String pwd) throws Exception {
        ActivityController<ProjectManagerActivity> c = Robolectric.buildActivity(ProjectManagerActivity.class).setup();
        ProjectManagerActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_account_project)).setText(account);
        ((EditText) a.findViewById(R.id.et_password_project)).setText(pwd);
        TextView state = a.findViewById(R.id.tv_state_project);
        a.findViewById(R.id.btn_login_project).performClick();
        // Polls up to 300 times at 100 ms, about 30 s, until the status text begins with the
        // expected prefix. On timeout it carries on without failing and simply prints what it
        // sees.
        for (int i = 0; i < 300 && !state.getText().toString().startsWith("用户"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("login: " + ShadowToast.getTextOfLatestToast() + "\n" + state.getText());
        // Back is clicked before the controller drives pause, stop and destroy, the same order as
        // a user leaving the screen.
        a.findViewById(R.id.ll_back).performClick();
        c.pause().stop().destroy();
    }

    private static void shot(View v, File file) throws Exception {
        // Measuring and laying out at exactly W×H gives the tree a fixed size before drawing,
        // whatever layout it had before.
        v.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, W, H);
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file.getAbsolutePath());
    }

    /** 可见的文字与图标：id 名 = 文字 / 图片资源名 */
    private static void print(View v) {
        // A view that is not VISIBLE is skipped together with all of its children; the rest of the
        // tree is walked depth-first in child order.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println((name == null ? "" : name + " = ") + ((TextView) v).getText());
        } else if (v instanceof ImageView && name != null && ((ImageView) v).getDrawable() != null) {
            // The shadow records which resource id the drawable was created from; a non-positive
            // id prints as ?.
            int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
            System.out.println(name + " = " + (res > 0 ? v.getResources().getResourceEntryName(res) : "?"));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
