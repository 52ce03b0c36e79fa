/*
 * Tests the system helpers against fake device state. Each test first sets that state through
 * Robolectric shadows or Settings, then reads it back through one helper. The areas covered are
 * assets, Bluetooth, CPU, paths, fonts, input methods, intents, memory, networking, packages,
 * phone info, properties, permissions, external storage, shell commands, SIM data, threads and
 * vibration. The application, its content resolver and its package manager are shared fields, and
 * setProcesses installs a fake process list for the tests that look up the current process name.
 */
package train.child.com.helpermodule.util.system;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static android.net.NetworkInfo.DetailedState.CONNECTED;
import static train.child.com.helpermodule.util.system.ImeUtils.ImeState.*;
import static train.child.com.helpermodule.util.system.NetworkUtils.NetWorkState.*;
import static train.child.com.helpermodule.util.system.RequestPermissionUtil.*;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    private final PackageManager pm = app.getPackageManager();

    private void setProcesses() {
        // The other process comes first with pid + 1, so a helper has to match on this process's
        // pid instead of taking the first entry.
        RunningAppProcessInfo other = new RunningAppProcessInfo("other", Process.myPid() + 1, null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Arrays.asList(other, new RunningAppProcessInfo("train.proc", Process.myPid(), null)));
    }

    @Test
    public void assetsOpenAsStreamAndFd() throws Exception {
        AssetManager am = app.getAssets();
        // The expected bytes are read from src/main/assets relative to the working folder, so the
        // test must run from the module folder.
        assertArrayEquals(Files.readAllBytes(new File("src/main/assets/local/router.json").toPath()),
                AssetHelper.open(am, "local/router.json").readAllBytes());
        assertEquals(new File("src/main/assets/local/icon_1.png").length(),
                AssetHelper.openFd(am, "local/icon_1.png").getLength());
        // A missing asset must throw IOException rather than return null.
        try {
            AssetHelper.open(am, "none.json");
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void bluetoothEnabledStateIsReported() {
        for (boolean on : new boolean[]{true, false}) {
            // Both Bluetooth helpers must follow the adapter's enabled flag.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
            assertEquals(on, BluetoothChecker.isEnable());
            assertEquals(on, BluetoothUtils.isEnable());
        }
        // With Bluetooth marked unsupported there is no adapter, and both helpers report false.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertFalse(BluetoothChecker.isEnable());
        assertFalse(BluetoothUtils.isEnable());
    }

    @Test
    public void cpuFactsHaveTheirForm() {
        // CPU values come from the host, so only their form is checked: a serial with no colon and
        // no outer spaces, a model that is empty or ends in a space, and frequencies and a core
        // count in range.
        String serial = CpuUtils.getCpuSerial();
        assertTrue(serial == null || !serial.contains(":") && serial.equals(serial.trim()));
        String model = CpuUtils.getCpuInfo().getmCpuModel();
        assertTrue(model, model.isEmpty() || model.endsWith(" "));
        assertTrue(CpuUtils.getCpuInfo().getmCpuFreq() >= 0);
        assertTrue(CpuUtils.getCurCpuFreq() >= 0);
        assertTrue(CpuUtils.getCoresNum() >= 1);
        setProcesses();
        assertEquals("train.proc", CpuUtils.getProcessName(app));
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        // The wake timeout is read from Settings.System.SCREEN_OFF_TIMEOUT.
        assertEquals(15000, CpuUtils.getWakeTimeout(app));
    }

    @Test
    public void filePathsAreBuiltSplitAndMadeUnique() throws IOException {
        // A slash is inserted only when the folder lacks one, and a null extension is left out.
        assertEquals("/a/b.txt", FilePathUtils.createFilePath("/a", "b", ".txt"));
        assertEquals("/a/b", FilePathUtils.createFilePath("/a/", "b", null));
        // The name is split at the last dot; a trailing dot gives a null extension and a name
        // without a dot gives null.
        assertArrayEquals(new String[]{"a.tar", "gz"}, FilePathUtils.splitFileName("a.tar.gz"));
        assertEquals("a.tar", FilePathUtils.getMainName("a.tar.gz"));
        assertEquals("gz", FilePathUtils.getExtendName("a.tar.gz"));
        assertNull(FilePathUtils.getExtendName("a."));
        assertNull(FilePathUtils.splitFileName("a"));
        assertEquals("y", FilePathUtils.getFileNameFromPath("/x/y"));
        // A path ending in a slash has no file name, so the result is null.
        assertNull(FilePathUtils.getFileNameFromPath("/x/"));
        String base = new File(tmp.getRoot(), "f").getPath();
        // With neither f.apk nor f.tmp present, the base is returned unchanged.
        assertEquals(base, FilePathUtils.genUniqueFilename(base, ".apk", ".tmp"));
        tmp.newFile("f.tmp");
        // An existing f.tmp alone is enough to move on to "-1".
        assertEquals(base + "-1", FilePathUtils.genUniqueFilename(base, ".apk", ".tmp"));
        tmp.newFile("f-1.apk");
        String next = FilePathUtils.genUniqueFilename(base, ".apk", ".tmp");
        // Once f-1.apk exists a higher number is chosen; the pattern accepts any single digit from
        // 2 to 9.
        assertTrue(next, next.matches(".*/f-[2-9]"));
        String dir = tmp.getRoot().getPath();
        assertEquals(Arrays.asList("f.tmp"), Arrays.asList(FilePathUtils.getFilesFromDirectory(dir, ".tmp")));
        // A null suffix lists every file, here f.tmp and f-1.apk.
        assertEquals(2, FilePathUtils.getFilesFromDirectory(dir, null).length);
        assertNull(FilePathUtils.getFilesFromDirectory(dir + "/none", null));
        // The private folder is the parent of getFilesDir(), with a trailing slash.
        assertEquals(app.getFilesDir().getParent() + "/", FilePathUtils.getPrivateFileDir(app));
    }

    @Test
    public void fontsLoadOnceFromFile() throws IOException {
        String path = tmp.newFile("a.ttf").getPath();
        // Under Robolectric even an empty file loads as a Typeface.
        Typeface t = FontUtils.createFontFromFile(path);
        assertNotNull(t);
        // Fonts are cached by path, so the same object comes back until clearFileFont empties the
        // cache.
        assertSame(t, FontUtils.createFontFromFile(path));
        FontUtils.clearFileFont();
        assertNotSame(t, FontUtils.createFontFromFile(path));
        // A missing path and an empty path both give null.
        assertNull(FontUtils.createFontFromFile(path + "x"));
        assertNull(FontUtils.createFontFromFile(""));
        try {
            FontUtils.createFontFromAssets(app, "none.ttf");
            fail();
        } catch (RuntimeException e) {
            // A missing asset font throws a RuntimeException whose message is the name followed by
            // " can not load".
            assertEquals("none.ttf can not load", e.getMessage());
        }
    }

    @Test
    public void imeStateFollowsListsAndDefault() {
        String pkg = app.getPackageName();
        InputMethodInfo ours = new InputMethodInfo(pkg, pkg + ".Ime", "ime", null);
        InputMethodInfo other = new InputMethodInfo("x.y", "x.y.Ime", "o", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no lists set, and also when ours is only in the installed list, the state is
        // ONLY_INSTALL.
        assertEquals(ONLY_INSTALL, ImeUtils.getOurInputMethodState(app));
        shadowOf(imm).setInputMethodInfoList(Arrays.asList(other, ours));
        assertEquals(ONLY_INSTALL, ImeUtils.getOurInputMethodState(app));
        shadowOf(imm).setEnabledInputMethodInfoList(Arrays.asList(other, ours));
        // Being in the enabled list raises the state to HAS_ENABLE.
        assertEquals(HAS_ENABLE, ImeUtils.getOurInputMethodState(app));
        Settings.Secure.putString(cr, Settings.Secure.DEFAULT_INPUT_METHOD, ours.getId());
        // Once ours is the default input method, the string form is "2".
        assertEquals("2", ImeUtils.getOurInputMethodStateString(app));
        EditorInfo ei = new EditorInfo();
        ei.inputType = 1;
        // An input type alone is not enough, and adding IME_ACTION_DONE to imeOptions makes the
        // editor valid.
        assertFalse(ImeUtils.isEditorInfoValid(ei));
        ei.imeOptions = EditorInfo.IME_ACTION_DONE;
        assertTrue(ImeUtils.isEditorInfoValid(ei));
    }

    @Test
    public void intentsStartOnlyWhenHandled() {
        ShadowApplication sa = shadowOf(app);
        // With no market handler installed, launchMarketGrade returns false and starts nothing.
        assertFalse(IntentUtils.launchMarketGrade(app, "a.b"));
        assertNull(sa.getNextStartedActivity());
        ComponentName market = new ComponentName("m.k", "m.k.Market");
        shadowOf(pm).addActivityIfNotPresent(market);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        // The filter needs CATEGORY_DEFAULT because implicit intents started with startActivity
        // are matched against that category.
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("market");
        shadowOf(pm).addIntentFilterForActivity(market, f);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=a.b"));
        assertTrue(IntentUtils.isIntentAvailable(view, app));
        assertTrue(IntentUtils.launchMarketGrade(app, "a.b"));
        // The started intent carries the market URI for the package.
        assertEquals(view.getData(), sa.getNextStartedActivity().getData());
        IntentUtils.sendSmsIntent(app, null, "hi");
        Intent sms = sa.getNextStartedActivity();
        // A null number gives the data "sms: ", and the body is put under both extra keys.
        assertEquals("sms: ", sms.getDataString());
        assertEquals("hi", sms.getStringExtra("sms_body"));
        assertEquals("hi", sms.getStringExtra("key_message_body"));
        IntentUtils.uninstallAPK(app, "a.b");
        // Uninstalling starts an intent with a package: URI.
        assertEquals("package:a.b", sa.getNextStartedActivity().getDataString());
    }

    @Test
    public void memoryFiguresHaveTheirForm() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = 1610612736L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        // 1610612736 bytes / 1048576 = 1536, so getLeftRam reports megabytes.
        assertEquals(1536, MeMoryUtils.getLeftRam(app));
        assertTrue(MeMoryUtils.getTotalRam() > 0);
        List<String> info = MeMoryUtils.getSystemInfo();
        assertEquals(5, info.size());
        // The first four entries are a number with one decimal and a unit, and the fifth has one
        // to three digits.
        for (String s : info.subList(0, 4)) assertTrue(s, s.matches("\\d+\\.\\d(KB|M|G|T)"));
        assertTrue(info.get(4).matches("\\d{1,3}"));
    }

    @Test
    public void networkStateFollowsConnectivity() {
        ShadowConnectivityManager s = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        s.clearAllNetworks();
        s.setActiveNetworkInfo(null);
        // With no networks and no active network, getAllNetworkInfo is null and the state is not
        // connected.
        assertNull(NetWordUtilsMore21.getAllNetworkInfo(app));
        assertEquals(stateNotConnect, NetworkUtils.getNetworkState(app));
        assertFalse(NetworkUtils.isNetworkAvailable(app));
        assertEquals("unknown", NetworkUtils.getApnType(app, true));
        // When not connected, the APN type is "unknown" with true and "wifi" with false.
        assertEquals("wifi", NetworkUtils.getApnType(app, false));
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(CONNECTED, ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED);
        // The extra info "3GWAP" maps to "g3wap" with true and to "uniwap" with false.
        shadowOf(mobile).setExtraInfo("3GWAP");
        s.addNetwork(ShadowNetwork.newInstance(1), mobile);
        s.setActiveNetworkInfo(mobile);
        assertEquals(stateMobile, NetworkUtils.getNetworkState(app));
        assertTrue(NetworkUtils.isNetworkAvailable(app));
        assertEquals("g3wap", NetworkUtils.getApnType(app, true));
        assertEquals("uniwap", NetworkUtils.getApnType(app, false));
        assertEquals(13, NetworkUtils.getNetSubType(app));
        assertFalse(NetworkUtils.isWifiNetworkType(app));
        s.addNetwork(ShadowNetwork.newInstance(2), ShadowNetworkInfo.newInstance(CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Adding a connected Wi-Fi network switches the state to Wi-Fi even though the active
        // network info is still the mobile one.
        assertEquals(stateWIFI, NetworkUtils.getNetworkState(app));
        assertEquals("wifi", NetworkUtils.getApnType(app, true));
        assertTrue(NetworkUtils.isWifiNetworkType(app));
        assertTrue(NetWordUtilsLess21.getAllNetworkInfo(app).length > 0);
        // Airplane mode is read from Settings.System.AIRPLANE_MODE_ON.
        Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 1);
        assertTrue(NetworkUtils.isAirPlaneModeOn(app));
    }

    /**
     * Installs a fake package whose ApplicationInfo flags decide whether it counts as a system
     * app.
     */
    private PackageInfo install(String name, String version, int code, int flags) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = name;
        pi.versionName = version;
        pi.versionCode = code;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = name;
        pi.applicationInfo.flags = flags;
        shadowOf(pm).installPackage(pi);
        return pi;
    }

    @Test
    public void packagesAreFoundAndRead() throws Exception {
        install(PackageUtils.PACKAGE_WEIXIN, "3.2.1", 7, 0);
        install("sys.app", "x", 1, ApplicationInfo.FLAG_SYSTEM);
        assertTrue(PackageUtils.isPackageInstalled(app, PackageUtils.PACKAGE_WEIXIN));
        assertFalse(PackageUtils.isPackageInstalled(app, "no.such"));
        // Only the package named by PACKAGE_WEIXIN is installed among the share targets, so the
        // list holds just that one.
        assertEquals(Arrays.asList(PackageUtils.PACKAGE_WEIXIN), PackageUtils.getShareAppPackageNames(app));
        assertEquals("3.2.1", PackageUtils.getAppVersion(PackageUtils.PACKAGE_WEIXIN, app));
        // An unknown package falls back to version "1.1.0".
        assertEquals("1.1.0", PackageUtils.getAppVersion("no.such", app));
        assertEquals(7, PackageUtils.getAppVersionCode(PackageUtils.PACKAGE_WEIXIN, app));
        // getPreVersionCode gives 3 for this package and 0 for the system app.
        assertEquals(3, PackageUtils.getPreVersionCode(app, PackageUtils.PACKAGE_WEIXIN));
        assertEquals(0, PackageUtils.getPreVersionCode(app, "sys.app"));
        // With false, apps flagged FLAG_SYSTEM are left out; with true they are included.
        List<String> user = PackageUtils.getInstalledApps(app, false);
        assertTrue(user.contains(PackageUtils.PACKAGE_WEIXIN));
        assertFalse(user.contains("sys.app"));
        assertTrue(PackageUtils.getInstalledApps(app, true).contains("sys.app"));
        // The system app has no launch activity, so launching it returns false.
        assertFalse(PackageUtils.launchInstalledSoftWare(app, "sys.app"));
        setProcesses();
        assertEquals("train.proc", PackageUtils.getProcessName(app));
        assertEquals(Process.myPid(), PackageUtils.getPid(app, "train.proc"));
        // A process name that is not in the list gives pid -1.
        assertEquals(-1, PackageUtils.getPid(app, "none"));
    }

    @Test
    public void sdcardInstallFollowsFlag() {
        PackageInfo pi = shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName());
        pi.versionCode = 1;
        // The source folder stays the same in both checks, so only FLAG_EXTERNAL_STORAGE decides
        // the result.
        pi.applicationInfo.sourceDir = "/mnt/asec/app/pkg.apk";
        pi.applicationInfo.flags &= ~ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        assertFalse(PackageUtils.checkInstalledInSdcard(app));
        pi.applicationInfo.flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        assertTrue(PackageUtils.checkInstalledInSdcard(app));
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-xhdpi")
    public void phoneInfoReadsBuildAndScreen() {
        ShadowBuild.setModel("Meizu M9");
        // Model checks follow the model string set on the shadow Build.
        assertTrue(PhoneInfoUtils.isM9(app));
        assertFalse(PhoneInfoUtils.isMi2());
        ShadowBuild.setModel("MI 2S");
        assertTrue(PhoneInfoUtils.isMi2());
        assertFalse(PhoneInfoUtils.isHuawei());
        ShadowBuild.setFingerprint("a,b/c");
        String[] msg = PhoneInfoUtils.getLocalTeleMsgArray();
        assertEquals("MI 2S", msg[0]);
        // The array has 9 entries: the model comes first, and the fingerprint's comma is turned
        // into a space.
        assertEquals("a b/c", msg[3]);
        assertEquals(9, msg.length);
        assertEquals(640, PhoneInfoUtils.getAbsScreenWidth(app));
        assertFalse(PhoneInfoUtils.isLandscape(app));
        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(PhoneInfoUtils.isLandscape(app));
        // Absolute width and height stay 640 and 960 in both orientations.
        assertEquals(640, PhoneInfoUtils.getAbsScreenWidth(app));
        assertEquals(960, PhoneInfoUtils.getAbsScreenHeight(app));
        ShadowBuild.setModel("Meizu M8");
        assertFalse(PhoneInfoUtils.isM9(app));
    }

    @Test
    public void propertiesRoundTrip() {
        PropertyUtils.setProperty("train.k", "v");
        // A system property round-trips, and an unknown key gives null.
        assertEquals("v", PropertyUtils.getProperty("train.k"));
        assertNull(PropertyUtils.getProperty("train.none"));
        // The overload that takes a context keeps its own property store.
        PropertyUtils.setProperty(app, "train_k", "w");
        assertEquals("w", PropertyUtils.getProperty(app, "train_k"));
    }

    @Test
    public void missingPermissionsAreListedInOrder() {
        shadowOf(app).grantPermissions(RECORD_PERMISSION);
        // Only permissions not granted are returned, in the order they were asked for.
        assertEquals(Arrays.asList(PHONE_PERMISSION, CONTACTS_PERMISSION),
                checkPermissions(app, Arrays.asList(PHONE_PERMISSION, RECORD_PERMISSION, CONTACTS_PERMISSION)));
        assertTrue(checkPermission(app, RECORD_PERMISSION));
    }

    @Test
    public void sdCardStateAndSpace() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // MEDIA_MOUNTED passes the write check but not the read-only check, and
        // MEDIA_MOUNTED_READ_ONLY is the reverse.
        assertTrue(SdCardUtils.checkSDCardStatus());
        assertFalse(SdCardUtils.checkSDCatdReadStatus());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(SdCardUtils.checkSDCardStatus());
        assertTrue(SdCardUtils.checkSDCatdReadStatus());
        ShadowStatFs.registerStats("/sd", 200, 150, 100);
        // For the stats registered at "/sd" the expected space is 4096 * 96 bytes, and an empty
        // path gives 0.
        assertEquals(4096L * 96, SdCardUtils.getAvailableSpace("/sd"));
        assertEquals(0, SdCardUtils.getAvailableSpace(""));
    }

    @Test
    public void shellRunsCommandsWithoutShell() throws Exception {
        // The root check matches whether /system/bin/su exists on the host.
        assertEquals(new File("/system/bin/su").exists(), ShellUtils.isRootSystem());
        // Commands run without a shell: runs of spaces only separate arguments, and "|" reaches
        // echo as plain text.
        assertEquals("a b\n", ShellUtils.executeCmd("echo a   b"));
        assertEquals("a|b\n", ShellUtils.executeCmd("echo a|b"));
        // An empty command and a missing program both give null.
        assertNull(ShellUtils.executeCmd(""));
        assertNull(ShellUtils.executeCmd("/no/such/cmd"));
    }

    @Test
    public void simOperatorGivesCarrierAndCell() {
        ShadowTelephonyManager st = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // Each five-digit operator code maps to the carrier name paired with it; other codes and
        // the three-digit "460" give UNKNOWN.
        String[][] cases = {{"46000", "CHINA_MOBILE"}, {"46007", "CHINA_MOBILE"}, {"46001", "CHINA_UNICOM"},
                {"46005", "CHINA_TELECOM"}, {"46009", "UNKNOWN"}, {"31026", "UNKNOWN"}, {"460", "UNKNOWN"}};
        for (String[] k : cases) {
            st.setSimOperator(k[0]);
            assertEquals(k[0], k[1], SimUtils.getSimType(app).name());
        }
        st.setSimOperatorName("CMCC");
        assertEquals("CMCC", SimUtils.getSimOperatorName(app));
        st.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        assertEquals(TelephonyManager.PHONE_TYPE_GSM, SimUtils.getPhoneType(app));
        st.setSimOperator("460071");
        // The MCC is the first three digits and the MNC the next two, so "07" keeps its leading
        // zero here.
        assertEquals("460", SimUtils.getMCCNumber(app));
        assertEquals("07", SimUtils.getMNCNumber(app));
        st.setSimState(TelephonyManager.SIM_STATE_READY);
        GsmCellLocation loc = new GsmCellLocation();
        loc.setLacAndCid(6789, 1011);
        st.setCellLocation(loc);
        // The fields are MCC, MNC as a number (07 becomes 7), LAC, CID and a final 0, joined with
        // "|".
        assertEquals("460|7|6789|1011|0", SimUtils.getMobileCellInfo(app).getString());
        st.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // With the SIM absent there is no cell info, so the result is null.
        assertNull(SimUtils.getMobileCellInfo(app));
    }

    @Test
    public void uiThreadIsTheMainLooperThread() throws Exception {
        // Robolectric runs tests on the main looper thread, so this is the UI thread and a new
        // thread is not.
        assertTrue(ThreadUtils.isUiThread());
        boolean[] ui = {true};
        Thread t = new Thread(() -> ui[0] = ThreadUtils.isUiThread());
        t.start();
        t.join();
        assertFalse(ui[0]);
    }

    @Test
    public void vibrationPatterns() {
        ShadowVibrator sv = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        VibrateUtils.forceVibrate(app, -5);
        // A negative duration falls back to the pattern {1, 30}.
        assertArrayEquals(new long[]{1, 30}, sv.getPattern());
        VibrateUtils.vibrateKeyDown(app, 0, 50);
        assertArrayEquals(new long[]{1, 50}, sv.getPattern());
        VibrateUtils.forceVibrate(app, 0);
        VibrateUtils.vibrateKeyDown(app, 0, 0);
        // Zero durations do not vibrate, so the pattern stays {1, 50} from the key-down call.
        assertArrayEquals(new long[]{1, 50}, sv.getPattern());
        VibrateUtils.forceVibrate(app, 70);
        // A positive duration is used as given.
        assertArrayEquals(new long[]{1, 70}, sv.getPattern());
    }
}
