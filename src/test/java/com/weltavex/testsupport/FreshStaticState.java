package com.weltavex.testsupport;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric keeps one sandbox class loader for the whole run, so every static field of the app
 * and of the stand-ins outlives the test that set it, while each test gets a new Application, data
 * folder and database. Registered for every test (META-INF/services), this runs inside the sandbox
 * before each test's Application is created and gives the test what a fresh process has:
 * <ul>
 * <li>no app threads left from the previous test (they would post toasts to this test's looper,
 * upload to this test's stand-in, or write to this test's database): see {@link StrayThreadStopper};</li>
 * <li>the static fields of {@link #CLASSES} back to their values right after class initialisation
 * (session in AppStaticInfo, DAO and printer singletons, click guards ...);</li>
 * <li>the printer stand-ins' buffers of what was sent emptied;</li>
 * <li>ARouter uninitialised, so MyApplication.onCreate initialises it with this test's Application.</li>
 * </ul>
 */
public class FreshStaticState implements TestEnvironmentLifecyclePlugin {

    /** App classes and stand-ins whose non-final static fields are process state. */
    static final String[] CLASSES = {
            "com.weltavex.base.data.AppStaticInfo",
            "com.weltavex.base.application.MyApplication",
            "com.weltavex.base.dao.DatabaseHelper",
            "com.weltavex.base.dao.AppSystemConfigDao",
            "com.weltavex.base.dao.ServerInfoDao",
            "com.weltavex.base.data.FeatureData",
            "com.weltavex.base.common.util.LiveManager",
            "com.weltavex.base.utils.LocalUtil",
            "com.weltavex.base.utils.DialogUtil",
            "com.weltavex.login.utils.ButtonUtils",
            "com.weltavex.main.ui.ToastCommon",
            "com.weltavex.printer.utils.PrintUtils",
            "com.weltavex.printer.utils.PostekPrintHelper",
            "com.weltavex.printer.wifi.PrinterManager",
            "com.weltavex.printer.sipuruiteutil.SiPuRuiTePrintInstance",
            "com.weltavex.printer.jiabo.JiaBoPrintUtil",
            "com.weltavex.printer.xyprinter.XyPrintUtils",
            // stand-ins (stubs/): static state, and buffers of what was sent to a printer
            "zpSDK.zpSDK.zpSDK_2",
            "com.printer.sdk.PrinterInstance",
            "com.lvrenyang.io.BTPrinting",
            "com.qr.print.PrintPP_CPCL",
            "com.jolimark.printerlib.RemotePrinter",
            "net.xprinter.service.XprinterService",
            "com.gprinter.aidl.GpService",
            "com.gprinter.aidl.GpService$Stub",
            "com.uuzuche.lib_zxing.activity.CaptureFragment",
    };

    /** Initial values of the non-final static fields, taken once per sandbox class loader. */
    private static Map<Field, Object> initial;

    @Override
    public void onSetupApplicationState() {
        StrayThreadStopper.stopAppThreads();
        if (initial == null) {
            initial = snapshot();
        }
        closeDatabase();
        for (Map.Entry<Field, Object> entry : initial.entrySet()) {
            set(entry.getKey(), copy(entry.getValue()));
        }
        emptyBuffers();
        resetARouter();
    }

    private static Map<Field, Object> snapshot() {
        Map<Field, Object> values = new LinkedHashMap<>();
        for (Field field : staticFields(false)) {
            values.put(field, copy(get(field)));
        }
        return values;
    }

    /** The static fields of the listed classes that are loaded here, final or not as asked. */
    private static List<Field> staticFields(boolean wantFinal) {
        List<Field> fields = new ArrayList<>();
        ClassLoader loader = FreshStaticState.class.getClassLoader();
        for (String name : CLASSES) {
            Class<?> type;
            try {
                type = Class.forName(name, true, loader);
            } catch (ClassNotFoundException | LinkageError notInTheBuild) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers) == wantFinal
                        && !field.isSynthetic() && !field.getName().contains("robo")) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** The previous test's database helper still holds its connection: close it before it is forgotten. */
    private static void closeDatabase() {
        for (Field field : initial.keySet()) {
            if (field.getName().equals("instance") && field.getDeclaringClass().getSimpleName().equals("DatabaseHelper")) {
                Object helper = get(field);
                if (helper instanceof android.database.sqlite.SQLiteOpenHelper) {
                    ((android.database.sqlite.SQLiteOpenHelper) helper).close();
                }
            }
        }
    }

    /** Static final lists and streams of the stand-ins keep what was sent to a printer. */
    private static void emptyBuffers() {
        for (Field field : staticFields(true)) {
            Object value = get(field);
            if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else if (value instanceof ByteArrayOutputStream) {
                ((ByteArrayOutputStream) value).reset();
            }
        }
    }

    /** ARouter skips init while it thinks it is initialised; destroy() forgets that only in debug mode. */
    private static void resetARouter() {
        ARouter.openDebug();
        try {
            ARouter.getInstance().destroy();
        } catch (RuntimeException notInitialised) {
            // nothing to reset
        }
    }

    /** Arrays (e.g. FeatureData's tile lists) are copied, so changes to their elements are undone too. */
    private static Object copy(Object value) {
        if (value != null && value.getClass().isArray()) {
            int length = Array.getLength(value);
            Object copy = Array.newInstance(value.getClass().getComponentType(), length);
            System.arraycopy(value, 0, copy, 0, length);
            return copy;
        }
        return value;
    }

    private static Object get(Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object value) {
        try {
            field.set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
