package indi.shinado.piping.console;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aris.launcher.hacker2.R;
import com.ryg.dynamicload.DLBasePluginActivity;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.Overlay;
import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.console.impl.ResultCallback;
import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.widget.ArisWidget;
import com.ss.arison.event.ColorStyle;
import com.ss.arison.views.OverlayRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import indi.shinado.piping.bridge.IScriptExecutor;
import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.console.io.IOHelper;
import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.PipeManager;
import kotlin.Unit;

/**
 * The console launcher: keys the host forwards are typed into the input line, each change
 * searches the pipes and shows what was found, enter runs the selected pipe. It starts in this
 * order: onInitCreate, setContentView, the views, doCreate; then, once created, the pipes,
 * onSystemReady and goodToGo.
 */
public abstract class DefaultLauncher extends DLBasePluginActivity implements AdvanceConsole, IScriptExecutor {
    private static final int REQUEST_PERMISSION = 0x51;
    private static final int REQUEST_RESULT = 0x52;

    protected InternalConfigs configurations;
    protected PipeManager mPipeManager;
    protected ResultView resultView;
    protected ConsoleHelper mConsoleHelper;
    protected IOHelper mIOHelper;
    protected TextView inputDisplay;
    protected TextView indicatorTv;
    protected DisplayView displayView;
    protected View bottomLayout;
    private View inputBar;
    protected boolean isSystemReady = false;

    private Typeface typeface = Typeface.MONOSPACE;
    private int themeTextColor = Color.WHITE;
    private int baseColor = Color.WHITE;
    private int consoleColor = Color.BLACK;
    private int consoleTitleColor = Color.WHITE;
    private boolean fromSelection = false;
    private PermissionCallback permissionCallback;
    private ResultCallback resultCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registered first, so that what is posted while it starts reaches it
        EventBus.getDefault().register(this);
        configurations = new InternalConfigs(that);
        mConsoleHelper = new ConsoleHelper();
        mIOHelper = mConsoleHelper;
        mPipeManager = new PipeManager(that, this, providePipesLoader());

        onInitCreate();
        setContentView();
        initViews();
        onInitViews();
        doCreate();
        // the pipes load once the launcher has been created
        new Handler(Looper.getMainLooper()).post(() -> {
            startPipeManager();
            onSystemReady();
            goodToGo();
        });
    }

    /**
     * Sets the content; the views the console finds by id must be in it.
     */
    public abstract void setContentView();

    protected abstract IPipesLoader providePipesLoader();

    protected abstract boolean doCreate();

    protected abstract AbsIconPackManager getIpManager(String packageName);

    /**
     * A new install starts from the theme's own settings.
     */
    protected void onInitCreate() {
        if (configurations.isFirstTimeUsing("reset_theme")) {
            resetTheme();
        }
    }

    protected void onInitViews() {
    }

    private void initViews() {
        inputDisplay = findViewById(R.id.input);
        indicatorTv = findViewById(R.id.indicator);
        displayView = findViewById(R.id.display);
        resultView = (ResultView) findViewById(R.id.results);
        bottomLayout = findViewById(R.id.bottom_layout);
        inputBar = findViewById(R.id.input_bar);

        if (this instanceof ITextureAris) {
            ITextureAris texture = (ITextureAris) this;
            themeTextColor = textColorOf(texture, ITextureAris.ColorType.THEME);
            baseColor = textColorOf(texture, ITextureAris.ColorType.BASE);
            consoleColor = textColorOf(texture, ITextureAris.ColorType.TERMINAL_BACKGROUND);
            consoleTitleColor = textColorOf(texture, ITextureAris.ColorType.TERMINAL_BAR);
        }
        displayView.setTextColor(baseColor);
        setupConsoleThemeColor(consoleColor, consoleTitleColor);
        refreshViews();
    }

    /** The colour the user or a theme stored for the kind, else the launcher's default. */
    private int textColorOf(ITextureAris texture, ITextureAris.ColorType type) {
        return configurations.getTextColor(type, texture.getDefaultTextColor(type));
    }

    protected void startPipeManager() {
        mPipeManager.start();
    }

    public void onSystemReady() {
        isSystemReady = true;
    }

    protected void goodToGo() {
        startLauncher();
    }

    protected void startLauncher() {
        startUp(() -> {
            showInputMethod(true);
            return Unit.INSTANCE;
        });
    }

    /**
     * Starts the console, then runs then.
     */
    public void startUp(kotlin.jvm.functions.Function0<Unit> then) {
        then.invoke();
    }

    /**
     * Writes the init text.
     */
    public void onConsoleStarted() {
        String initText = configurations.getInitText();
        if (initText != null) input(initText);
    }

    /**
     * Empties the screen and the input line and starts over with the init text.
     */
    public void restartConsole() {
        displayView.clear(false);
        clearInput();
        onConsoleStarted();
    }

    /**
     * Back from a pipe that enter ran, the input line is already empty.
     */
    public void resume(boolean isFromSelection) {
        if (!isFromSelection) clearInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        resume(fromSelection);
        fromSelection = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The theme's colours and typeface come back; the leaf's loadAssetTheme applies its own.
     */
    public void resetTheme() {
        loadAssetTheme();
    }

    /**
     * Applies the theme the launcher carries in its assets; none here.
     */
    protected void loadAssetTheme() {
    }

    public ArisWidget getArisWidget() {
        return null;
    }

    public View getContentView() {
        ViewGroup content = that.findViewById(android.R.id.content);
        return content.getChildAt(0);
    }

    protected EnterTransition getEnterTransition() {
        return null;
    }

    /**
     * The host asks for the animation when it starts the launcher anew.
     */
    protected boolean isShouldAnimate() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra("extra.should.animate", false);
    }

    // input

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return onBackKeyPressed();
            case KeyEvent.KEYCODE_ENTER:
                Pipe pipe = mConsoleHelper.selected();
                if (pipe != null) onEnter(pipe, mConsoleHelper.getInput());
                return true;
            case KeyEvent.KEYCODE_DEL:
                if (mConsoleHelper.delete()) onInputChanged();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                mConsoleHelper.moveSelection(keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1);
                Pipe selected = mConsoleHelper.selected();
                if (selected != null) buildConnection(selected);
                return true;
        }
        int c = event.getUnicodeChar();
        if (c > 0 && !Character.isISOControl(c)) {
            mConsoleHelper.append((char) c);
            onInputChanged();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onInputChanged() {
        String text = mConsoleHelper.getInput();
        inputDisplay.setText(text);
        mConsoleHelper.setResults(mPipeManager.search(text));
        Pipe selected = mConsoleHelper.selected();
        if (selected == null) onNothing();
        else buildConnection(selected);
    }

    /**
     * Shows what was found; the indicator names the pipe enter runs.
     */
    protected void buildConnection(Pipe pipe) {
        indicatorTv.setText(pipe.getDisplayName());
        resultView.displayResult(mConsoleHelper.getResults());
        styleResults();
    }

    /**
     * The typed text found nothing.
     */
    public void onNothing() {
        indicatorTv.setText("");
    }

    /**
     * Writes the command to the screen, empties the input line and runs the pipe.
     */
    public void onEnter(Pipe pipe, String command) {
        input("> " + command);
        clearInput();
        fromSelection = true;
        pipe.startExecution();
    }

    private void clearInput() {
        mConsoleHelper.clear();
        inputDisplay.setText("");
        onNothing();
    }

    /**
     * Back first empties a typed line; false when there is none.
     */
    public boolean onBackKeyPressed() {
        if (mConsoleHelper.getInput().isEmpty()) return false;
        clearInput();
        return true;
    }

    /**
     * The keys of the soft keyboard reach the host, which forwards them to onKeyDown.
     */
    public boolean showInputMethod(boolean immediate) {
        final InputMethodManager imm = (InputMethodManager) that.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputDisplay.requestFocus();
        if (immediate) return imm.showSoftInput(inputDisplay, InputMethodManager.SHOW_FORCED);
        inputDisplay.postDelayed(() -> imm.showSoftInput(inputDisplay, InputMethodManager.SHOW_FORCED), 300);
        return true;
    }

    public void hideInputMethod(boolean immediate) {
        final InputMethodManager imm = (InputMethodManager) that.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (immediate) imm.hideSoftInputFromWindow(inputDisplay.getWindowToken(), 0);
        else inputDisplay.postDelayed(() -> imm.hideSoftInputFromWindow(inputDisplay.getWindowToken(), 0), 300);
    }

    // output

    @Override
    public void input(String text) {
        // before the views exist there is no screen to write to
        if (displayView != null) displayView.print(text);
    }

    /**
     * Runs the pipe of a script the host hands over; one that names no pipe is ignored.
     */
    @Override
    public void execute(String script) {
        Pipe pipe = mPipeManager.getPipeByScript(script);
        if (pipe != null) pipe.startExecution();
    }

    @Override
    public PipeManager getPipeManager() {
        return mPipeManager;
    }

    /**
     * Shows the view in a window over the content; width and height in dp, or a layout size.
     * The window closes from its close menu when the callback lets it.
     */
    @Override
    public Overlay displayOverlay(View view, Pipe pipe, int width, int height, final ViewEventCallback callback) {
        ViewGroup root = that.findViewById(android.R.id.content);
        final OverlayRelativeLayout overlay = (OverlayRelativeLayout) LayoutInflater.from(that)
                .inflate(R.layout.layout_overlay_window, root, false);
        ((ViewGroup) overlay.findViewById(R.id.contentLayout)).addView(view);
        if (pipe != null) overlay.addTitleBar(R.drawable.ic_overlay_window, pipe.getDisplayName());
        overlay.addMenu(R.id.menu_close, R.drawable.ic_overlay_close, v -> {
            if (callback == null || callback.onViewClosed()) overlay.dismiss();
        });
        root.addView(overlay, new FrameLayout.LayoutParams(overlaySize(width), overlaySize(height), Gravity.CENTER));
        if (callback != null) callback.onFocusChange(true);
        return overlay;
    }

    private int overlaySize(int size) {
        return size > 0 ? (int) (size * that.getResources().getDisplayMetrics().density) : size;
    }

    // style

    @Override
    public Typeface getTypeface() {
        return typeface;
    }

    public int getThemeTextColor() {
        return themeTextColor;
    }

    @Override
    public int getTextColor() {
        return getThemeTextColor();
    }

    /**
     * Gives every view the current typeface and theme colour again.
     */
    public void refreshViews() {
        onTypefaceChanged(getTypeface());
        setupThemeColor(getThemeTextColor());
    }

    public void onTypefaceChanged(Typeface typeface) {
        this.typeface = typeface;
        inputDisplay.setTypeface(typeface);
        indicatorTv.setTypeface(typeface);
        displayView.setTypeface(typeface);
        styleResults();
    }

    public void setupThemeColor(int color) {
        themeTextColor = color;
        inputDisplay.setTextColor(color);
        indicatorTv.setTextColor(color);
        styleResults();
    }

    /**
     * The input bar takes the console colour.
     */
    public void setupConsoleThemeColor(int color, int titleColor) {
        consoleColor = color;
        consoleTitleColor = titleColor;
        if (inputBar != null) inputBar.setBackgroundColor(color);
    }

    private void styleResults() {
        if (!(resultView instanceof ViewGroup)) return;
        ViewGroup results = (ViewGroup) resultView;
        for (int i = 0; i < results.getChildCount(); i++) {
            View line = results.getChildAt(i);
            if (line instanceof TextView) {
                ((TextView) line).setTypeface(getTypeface());
                ((TextView) line).setTextColor(themeTextColor);
            }
        }
    }

    /**
     * Views shown before their colours were set get them in initViews.
     */
    @Subscribe
    public void onColorStyleEvent(ColorStyle event) {
        if (inputDisplay == null) return;
        switch (event.getType()) {
            case THEME:
                setupThemeColor(event.getColor());
                break;
            case BASE:
                baseColor = event.getColor();
                displayView.setTextColor(baseColor);
                break;
            case TERMINAL_BACKGROUND:
                setupConsoleThemeColor(event.getColor(), consoleTitleColor);
                break;
            case TERMINAL_BAR:
                setupConsoleThemeColor(consoleColor, event.getColor());
                break;
            default:
                // app, pipe and contact colours have no view of their own here
                break;
        }
    }

    // host services

    @Override
    public void requestPermission(String[] permissions, PermissionCallback callback) {
        permissionCallback = callback;
        that.requestPermissions(permissions, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION || permissionCallback == null) return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        boolean never = !granted && permissions.length > 0 && !that.shouldShowRequestPermissionRationale(permissions[0]);
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        callback.onPermissionResult(granted, never);
    }

    @Override
    public void requestResult(Intent intent, ResultCallback callback) {
        resultCallback = callback;
        that.startActivityForResult(intent, REQUEST_RESULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RESULT || resultCallback == null) return;
        ResultCallback callback = resultCallback;
        resultCallback = null;
        callback.onActivityResult(resultCode, data);
    }
}
