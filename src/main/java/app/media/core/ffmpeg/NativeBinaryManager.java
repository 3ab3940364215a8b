/*
 * Installs, checks and runs a native encoder executable for the device's CPU, and probes media
 * files with it. Construction resolves the binary path. A stored path is kept when its SHA-1
 * matches the expected digest for the detected ABI. Otherwise the binary is extracted again from
 * app assets, with up to five attempts, and the new path is saved in shared preferences.
 * executeCommand puts that path and "-y" in front of a chain and runs it, streaming stderr lines
 * to a ShellObserver on a reader thread. probeMediaInfo uses this with MediaInfoParser to fill a
 * MediaInfo.
 */
package app.media.core.ffmpeg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.galvolix.fmpegmediaconverter.ffmpeg.archextractor.NativeLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.Logger;
import media.editor.core.util.FileUtils;

public class NativeBinaryManager {

    /**
     * Only these two ABI labels are used for extraction and digest lookup; any other value falls
     * back to "armeabi-v7a".
     */
    private static final List<String> SUPPORTED_ABIS = Arrays.asList("armeabi-v7a", "arm64");

    /**
     * Cached singleton; getInstance replaces it whenever its path is empty or the file no longer
     * exists.
     */
    private static NativeBinaryManager instance;
    /**
     * Shared-preferences key holding the absolute path of the last installed binary.
     */
    private static final String PREF_NATIVE_PATH = "NATIVE_PATH";

    private SharedPreferences prefs;
    /**
     * Resolved at construction; null when installation failed or was interrupted.
     */
    private String nativePath;

    /**
     *  =========== Private Constructors ============
     */
    private NativeBinaryManager(Context context) {
        String packageName = context.getPackageName();
        prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        initNativePath(context);
    }

    private int runCommand(List<String> cmds, ShellObserver shellObserver) {
        return executeShell(cmds, shellObserver);
    }

    /**
     * Clears and recreates the bin folder and unpacks the archive into it. It keeps only the entry
     * named after the ABI, renames that entry to binaryName and makes it executable. Returns that
     * file, or null.
     */
    private File extractBinary(Context context, String cpuAbi, String binaryName) {

        if (isCurrentThreadInterrupted()) { return null; }

        // Nullable
        if (cpuAbi == null) { cpuAbi = "armeabi-v7a"; }
        // An unsupported label such as "x86" is replaced by "armeabi-v7a".
        if (!SUPPORTED_ABIS.contains(cpuAbi.trim().toLowerCase())) { cpuAbi = "armeabi-v7a"; }
        final String CPUABI = cpuAbi;
        File fldBin = null;
        int resultCode = 0;
        boolean executable = false;
        String newPathNative = null;

        // Create BIN
        Logger.info("Extract:ExtractArchive:", "Start...");
        try {
            File fldDirX = context.getDir("FmpegMgr", Context.MODE_PRIVATE);
            fldBin = new File(fldDirX, "bin");
            // Clearing the folder first keeps files from an earlier extraction from being picked
            // up below.
            FileUtils.delete(fldBin.getPath());
            try {
                if (isCurrentThreadInterrupted()) { return null; }
                fldBin.mkdirs();
                resultCode = NativeLoader.extractFromAssets(context.getAssets(),
                        "lcodecs.so", fldBin.getAbsolutePath());
            } catch (Throwable ex) {
                FileUtils.delete(fldBin.getPath());
                // A thrown extraction is mapped to code 2, so it takes the same cleanup-and-fail
                // branch as a reported code 2.
                resultCode = 2;
                Logger.info("Extract:ExtractArchive:", "Failed: " + ex.getMessage());
            }

            if (isCurrentThreadInterrupted()) { return null; }

            Logger.info("Extractt:IsInterrupted", "" + isCurrentThreadInterrupted());
            Logger.info("Extract:ExtractArchive:", "Done with code: " + resultCode);

            // Extract and Check
            if (resultCode == 0 || resultCode == 1) {

                // Extract
                newPathNative = new File(fldBin, binaryName).getAbsolutePath();
                File[] filesOutBase = fldBin.listFiles();
                for (File fileOutBase : filesOutBase) {
                    if (CPUABI.equalsIgnoreCase(fileOutBase.getName())) {
                        Logger.info("Extract:Target", CPUABI + ", " + fileOutBase.getName());
                        // If the rename fails, the entry is used where it lies, under its ABI
                        // name.
                        if (!fileOutBase.renameTo(new File(newPathNative))) {
                            newPathNative = fileOutBase.getAbsolutePath(); }
                        // Set executable
                        if (new File(newPathNative).canExecute() || new File(newPathNative).setExecutable(true, false)) {
                            // setExecutable(true, false) grants execute to all users, not only the
                            // owner. Either an already executable file or a successful grant
                            // counts.
                            executable = true;
                        } else {
                            executable = false;
                        }
                        Logger.info("Extract:Target:Rename", "" + executable);
                    } else {
                        Logger.info("Extract:", CPUABI + ", " + fileOutBase.getName());
                        FileUtils.delete(fileOutBase.getPath());
                    }
                }

                if (isCurrentThreadInterrupted()) { return null; }

                // executable stays false when no entry matched the ABI, so the whole folder is
                // removed and null is returned.
                if (executable) {
                    Logger.info("ExtractNative::", "finished...");
                    return new File(newPathNative);

                } else {
                    FileUtils.delete(fldBin.getPath());
                    Logger.info("ExtractNative::", "failed...");
                }

            } else if (resultCode == 2) {
                // Codes 2 and 8 delete the folder and fail; only codes 0 and 1 are treated as
                // success.
                FileUtils.delete(fldBin.getPath());
                return null; // Failed

            } else if (resultCode == 8) {
                FileUtils.delete(fldBin.getPath());
                return null; // Failed
            }

        } catch (Throwable ex) {
            // Extraction failed
        }

        return null; // Failed
    }

    /**
     * Repeats ABI detection and extraction until the file's SHA-1 matches the digest for that ABI.
     * It tries at most five times, pausing 200 ms between attempts, and returns the absolute path
     * or null.
     */
    private String installBinary(Context context, String binaryName) {
        int retry = 0, retryLimit = 5;

        do {

            if (isCurrentThreadInterrupted()) { return null; }

            try {
                File result = null;
                Logger.info("Extract:CpuTarget::", detectAbi());
                String cpuAbi = detectAbi();
                result = extractBinary(context, cpuAbi, binaryName);

                if (isCurrentThreadInterrupted()) { return null; }

                if (result != null) {

                    if (isCurrentThreadInterrupted()) { return null; }

                    // Set executable permission
                    String permission = "chmod 777 " + result.getAbsolutePath();
                    // Runs chmod 777 as a separate process, giving everyone full access to the
                    // file. waitFor makes the digest step wait until chmod ends.
                    Runtime.getRuntime().exec(permission).waitFor();

                    if (isCurrentThreadInterrupted()) { return null; }

                    // Get Sha1 Code
                    String cSha1 = computeSha1(result.getAbsolutePath());

                    // Retry Check
                    boolean canUpdate = false;
                    // On the fifth attempt (retry 4, since 4 + 1 >= 5) any extracted file is
                    // accepted even if its digest differs. The first four attempts need a match.
                    if (retry + 1 >= retryLimit) { canUpdate = true; }

                    // Check Sha1(s)
                    String hash = expectedSha1(cpuAbi);

                    if (isCurrentThreadInterrupted()) { return null; }

                    Logger.info("CompareNative::", hash + ", " + cSha1);

                    // Compare Sha1(s)
                    if (hash.equalsIgnoreCase(cSha1) || canUpdate) {
                        // A null digest never equals the expected string, so an unreadable file
                        // can pass only through canUpdate.
                        return result.getAbsolutePath();
                    }

                }

            } catch (Throwable e) {
                Logger.error("FmpegMgr", "installBinary failed: " + e.getLocalizedMessage());
            }

            if (isCurrentThreadInterrupted()) { return null; }

            // Thread.sleep clears the interrupt flag when it throws, so it is set again and the
            // next check returns null.
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }

            if (isCurrentThreadInterrupted()) { return null; }

        } while (++retry < retryLimit);

        return null;
    }

    /**
     * Streams the file through SHA-1 in 1 KB blocks and returns 40 lower-case hex characters.
     * Returns null for an empty path, a missing file or any error.
     */
    private static String computeSha1(final String filePath) {
        // Nullable
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) { return null; }

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            InputStream fis = new BufferedInputStream(new FileInputStream(filePath));
            try {
                byte[] buffer = new byte[1024];
                int nread;
                while ((nread = fis.read(buffer)) != -1) {
                    digest.update(buffer, 0, nread);
                }
            } finally {
                fis.close();
            }

            Formatter formatter = new Formatter();

            for (byte b : digest.digest()) {
                // "%02x" prints a negative byte such as -1 as "ff", so every byte gives exactly
                // two digits.
                formatter.format("%02x", b);
            }

            return formatter.toString();

        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Rebuilds the instance with this call's context when none exists, when its path is empty or
     * when the file is gone. A rebuild re-verifies, and possibly reinstalls, the binary on the
     * calling thread.
     */
    public static NativeBinaryManager getInstance(Context context) {
        // Refresh Native Object
        if (instance == null
                || TextUtils.isEmpty(instance.getNativePath())
                || !new File(instance.getNativePath()).exists()) {

            instance = new NativeBinaryManager(context);
        }

        return instance;
    }

    private boolean isCurrentThreadInterrupted() {
        return Thread.currentThread().isInterrupted();
    }

    /**
     * Checks the stored binary against the digest for the current ABI without building an
     * instance. A missing file gives false because its digest is null.
     */
    public static boolean isNativeUpToDate(Context context) {

        String path = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString(PREF_NATIVE_PATH, "");

        String cSha1 = computeSha1(path);

        String currentAbi = detectAbi();

        String hash = expectedSha1(currentAbi);

        return hash.equalsIgnoreCase(cSha1);
    }




    /**
     *  =========== Private Methods ============
     */

    private int executeShell(List<String> cmds, ShellObserver shellObserver) {
        // Runs the argument list as a process and returns its exit code. The observer gets the
        // command line, then the process, then stderr lines from a reader thread, and onExit once
        // that thread ends or 200 ms pass. Any Throwable, checked or not, is rethrown unchanged
        // through sneakyThrow.
        try {
                if (cmds == null || cmds.isEmpty()) {
                    throw new IllegalArgumentException("cmds list is empty");
                }

                final String[] shellCmds = new String[cmds.size()];
                for (int count = 0; count < cmds.size(); count++) {
                    // "%s" turns each element into text, so a null argument becomes the word
                    // "null".
                    shellCmds[count] = String.format(Locale.US, "%s", cmds.get(count));
                }
                StringBuilder cmdTag = new StringBuilder();
                for (int count = 0; count < shellCmds.length; count++) cmdTag.append(shellCmds[count]).append(' ');
                // Stays 1 if waiting is interrupted, so an interrupted run reports exit code 1.
                int result = 1;
                String tag = cmdTag.toString().toUpperCase(Locale.ENGLISH);
                ProcessBuilder shellBuilder = new ProcessBuilder(shellCmds);
                Process process;
                if (shellObserver != null) shellObserver.onOutput(cmdTag.toString());
                process = shellBuilder.start();
                if (shellObserver != null) shellObserver.onProcessStart(process);
                // Only the error stream is read and forwarded; the reader ignores the tag.
                ProcessOutputThread outputThread = new ProcessOutputThread(tag + '*', process.getErrorStream(), shellObserver);
                outputThread.start();
                try {
                    Logger.info("Shell::", "Wait for Process");
                    result = process.waitFor();
                    Logger.info("Shell::", "Process finished");
                } catch (InterruptedException e) {
                    // The process is killed, and the interrupt flag is set again for callers that
                    // poll it.
                    process.destroy();
                    Thread.currentThread().interrupt();
                    try {
                        outputThread.interrupt();
                    } catch (Throwable ignore) {
                    }
                    Logger.info("Shell::", "Processed Interrupted: " + e.getMessage());
                }
                try {
                    long startWait = System.currentTimeMillis();
                    Logger.info("Shell::", "Wait for shellObserver: " + startWait);
                    // Gives the reader up to 200 ms to deliver the last lines before onExit; lines
                    // still unread after that may reach the observer later.
                    outputThread.join(200L);
                    Logger.info("Shell::", "shellObserver is Dead: " + System.currentTimeMillis()
                            + ":" + (startWait + 200L));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    Logger.info("Shell::", "Failed Wait for shellObserver");
                }
                Logger.info("Shell::", "Result code: " + result);
                if (shellObserver != null) shellObserver.onExit(result);
                return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Maps the loader's ABI label to "arm64" or "armeabi-v7a". For example, "arm64-v8a" starts
     * with "arm64" and returns "arm64" directly, while the exact label "arm64" gives "armeabi-v7a"
     * before Lollipop. With no match, Build.CPU_ABI "arm64-v8a" gives "arm64" on Lollipop or
     * newer, and anything else gives "armeabi-v7a".
     */
    private static String detectAbi() {
        String src = NativeLoader.getCPUABI();
        src = src == null ? "" : src;
        for (String supportedAbi : SUPPORTED_ABIS)
            if (src.trim().startsWith(supportedAbi)) {
                if ("arm64".equals(src)) {
                    return !NativeBinaryManager.isLollipopOrNewer() ? "armeabi-v7a" : supportedAbi;
                }
                return supportedAbi;
            }
        String cpuAbi = android.os.Build.CPU_ABI;
        if (cpuAbi != null) {
            final String CPU_ABI_ARM = "arm64-v8a";
            if (cpuAbi.toLowerCase().equals(CPU_ABI_ARM)) {
                return !NativeBinaryManager.isLollipopOrNewer() ? "armeabi-v7a" : "arm64";
            }
            final String CPU_ABI = "armeabi";
            if (cpuAbi.toLowerCase().contains(CPU_ABI)) {
                return "armeabi-v7a";
            }
        }
        return "armeabi-v7a";
    }

    /**
     * Only "arm64" (any case, trimmed) has its own digest; every other input, including null, gets
     * the "armeabi-v7a" one.
     */
    private static String expectedSha1(String abi) {
        abi = abi == null ? "" : abi;
        switch (abi.toLowerCase().trim()) {
            case "arm64":
                return "0134052db7c09998d98446e0f0ff5a4ae337d971";
            case "armeabi-v7a":
            default:
                return "3586927042b7156a303d4858a60ec12927b2c77f";
        }
    }

    private void initNativePath(Context context) {

        nativePath = resolveNativePath(context);

    }

    /**
     * Keeps the stored binary when its digest matches. Otherwise it deletes the file, installs a
     * fresh one and saves the new path. A file named ffmpeg in the "bin" app directory is always
     * removed first, and a stored path pointing there is forgotten.
     */
    private String resolveNativePath(Context context) {

        // Get Preference
        SharedPreferences.Editor edit = prefs.edit();
        // Get Path
        File bin = new File(context.getDir("bin", Context.MODE_PRIVATE), "ffmpeg");

        // Remove old binary
        if (bin.exists()) {
            FileUtils.delete(bin.getPath());
        }

        // Get File path from Preference
        String path = prefs.getString(PREF_NATIVE_PATH, "");

        // Forget the old binary location
        if (!TextUtils.isEmpty(path) && bin.getPath().equals(new File(path).getPath())) {
            edit.remove(PREF_NATIVE_PATH).commit();
            path = "";
        }

        if (isCurrentThreadInterrupted()) { return null; }

        // Calculating Sha1
        String cSha1 = computeSha1(path);

        String currentAbi = detectAbi();

        String hash = expectedSha1(currentAbi);

        if (isCurrentThreadInterrupted()) { return null; }

        Logger.info("CompareNative1::", hash + ", " + cSha1);

        // Installed binary is valid
        if (hash.equalsIgnoreCase(cSha1)) {
            return path;
        }

        // Delete
        Logger.info("Extract::", "delete old file: " + path);

        FileUtils.delete(path);

        // Copy New
        String name = "ffmpeg";
        path = installBinary(context, name);

        // Save
        edit.putString(PREF_NATIVE_PATH, path);
        // If installation failed, path is null, and putString with a null value removes the key,
        // so the next run starts with no stored path.
        edit.commit();

        return path;
    }

    private static boolean isLollipopOrNewer() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     *  =========== Public Methods ============
     */

    public int executeCommand(CommandChain cmd, ShellObserver simpleObserver) {
        // Rewrites the chain's own list in place. A leading "./ffmpeg" is dropped, the stored
        // binary path is put first, and "-y" is inserted second unless it is already present. For
        // example, ["-i", "/a.mp4"] becomes [binaryPath, "-y", "-i", "/a.mp4"]. A second run finds
        // both already there and adds nothing.
        if (cmd == null) {
            throw new IllegalArgumentException("command is null");

        }

        List<String> originCmds = cmd.getArguments();

        if (originCmds == null || originCmds.isEmpty()) {
            throw new IllegalArgumentException("commandChain is null");
        }

        // Read from preferences at each call, not from nativePath, so it reflects the latest saved
        // install.
        String supposedPath = prefs.getString(PREF_NATIVE_PATH, "");

        if (originCmds.get(0).equals("./ffmpeg")) {
            originCmds.remove(0);
        }

        if (!supposedPath.equals(originCmds.get(0))) {
            originCmds.add(0, supposedPath);
        }

        if (!originCmds.contains("-y")) {
            originCmds.add(1, "-y");
        }

        return runCommand(originCmds, simpleObserver);
    }

    public String getNativePath() {
        return nativePath;
    }

    /**
     * Runs the binary with only "-i <absolute path>" and lets MediaInfoParser fill the given
     * object from the log. The exit code is ignored, and the same object is returned.
     */
    public MediaInfo probeMediaInfo(MediaInfo videoInfo) {
        CommandChain.Builder ffmpegCommandBuilder = new CommandChain.Builder();
        ffmpegCommandBuilder.addOption("-i",
                new File(videoInfo.path).getAbsolutePath());
        MediaInfoParser mediaInfoParser = new MediaInfoParser(videoInfo);
        executeCommand(ffmpegCommandBuilder.build(), mediaInfoParser);
        return videoInfo;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception is thrown as is, while the
        // return type lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }

    /**
     * Turns encoder log lines into MediaInfo fields as they arrive on the reader thread, writing
     * straight into the shared object.
     */
    private class MediaInfoParser extends ShellObserver {

        private MediaInfo info;

        public MediaInfoParser(MediaInfo info) {
            this.info = info;
        }

        /**
         * Returns "codec,resolution,bitrate,fps" from the text after "video:", with a missing part
         * appended as the text "null". For example, "stream #0:0: video: h264, yuv420p, 1920x1080,
         * 4500 kb/s, 30 fps" gives "h264,1920x1080,4500 kb/s,30 fps".
         */
        private String parseVideoInfo(String infoLine) {
            String line = infoLine;
            if (!TextUtils.isEmpty(line) && line.contains("video:") && line.length() >= 6) {
                line = line.substring(infoLine.indexOf("video:") + 6).trim();
                StringBuilder builder = new StringBuilder();

                // Get Video Codec
                String videoCodec = line.split(",")[0].trim().split(" ")[0].trim();
                builder.append(videoCodec);

                // Video Resolution
                String videoScale = null;
                // [^0] stops a width or height from starting with 0, and \b requires the size to
                // stand alone, as in "1920x1080".
                Pattern pattern = Pattern.compile("(\\b[^0]\\d+x[^0]\\d+\\b)", Pattern.MULTILINE);
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    videoScale = matcher.group( 0 ).trim();
                }
                builder.append(',').append(videoScale);

                // Get Video Bitrate
                String videoBitrate = null;
                pattern = Pattern.compile("[ ]*[\\d.]*[ ]*(kb\\/s)", Pattern.MULTILINE);
                matcher = pattern.matcher(line);
                if (matcher.find()) {
                    videoBitrate = matcher.group(0).toLowerCase().trim();
                }
                builder.append(',').append(videoBitrate);

                // Get Video FPS
                String videoFPS = null;
                pattern = Pattern.compile("([ ]*[\\d.]*[ ]*)(fps)", Pattern.MULTILINE);
                matcher = pattern.matcher(line);
                if (matcher.find()) {
                    videoFPS = matcher.group(0).toLowerCase().trim();
                }
                builder.append(',').append(videoFPS);
                return builder.toString();
            }
            return null;
        }

        /**
         * Converts "hh:mm:ss.xx" to milliseconds; for example, "00:01:30.50" is 60 + 30.5 = 90.5
         * s, giving 90500. Fewer than three parts, or a part that is not a number, gives -1.
         */
        private double parseTimeToMillis(String time) {
            double s;
            time = (time == null ? "" : time);
            String[] tt = time.split(":");
            if (tt.length < 3) return -1;
            double hh, mm;
            try {
                hh = Double.parseDouble(tt[0]) * 60 * 60;
                mm = Double.parseDouble(tt[1]) * 60;
                s = Double.parseDouble(tt[2]);
            } catch (NumberFormatException e) {
                return -1;
            }
            return ((hh + mm + s) * 1000);
        }

        /**
         * Returns "codec,sampleRate,channels,bitrate"; for example, "aac, 44100 hz, stereo, fltp,
         * 128 kb/s" gives "aac,44100 hz,stereo,128 kb/s". Any layout without the word stereo,
         * including multichannel ones, is reported as mono.
         */
        private String parseAudioInfo(String infoLine) {
            String line = infoLine;
            if (!TextUtils.isEmpty(line) && line.contains("audio:") && line.length() >= 6) {
                line = line.trim();
                line = line.substring(line.indexOf("audio:") + 6).trim();
                StringBuilder builder = new StringBuilder();

                // Get Audio Codec
                String audioCodec = line.split(",")[0].trim().split(" ")[0].trim();
                builder.append(audioCodec);

                // Audio Sample Rate
                String audioSampleRate = null;
                Pattern pattern = Pattern.compile("([ ]*[\\d.]*[ ]*)(hz)", Pattern.MULTILINE);
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    audioSampleRate = matcher.group(0).trim();
                }
                builder.append(',').append(audioSampleRate);

                // Get Audio Channels
                String audioChannel;
                if (!line.toLowerCase().contains("stereo")) {
                    audioChannel = "mono";
                } else {
                    audioChannel = "stereo";
                }
                builder.append(',').append(audioChannel);

                // Audio Bitrate
                String audioBitrate = null;
                pattern = Pattern.compile("([ ]*[\\d.]*[ ]*)(kb\\/s)", Pattern.MULTILINE);
                matcher = pattern.matcher(line);
                if (matcher.find()) {
                    audioBitrate = matcher.group(0).toLowerCase().trim();
                }
                builder.append(',').append(audioBitrate);

                // Return
                return builder.toString();
            }
            return null;
        }

        // Extract Duration from Log info
        private String extractDuration(String infoLine) {
            // The lookbehind matches the lower-case "duration:" label, and the digits, colons and
            // dots after it, such as " 00:01:30.50", are trimmed into the result.
            String line = infoLine.toLowerCase().trim();
            String rawDuration = null;
            if (!TextUtils.isEmpty(line) && line.contains("duration:")) {
                Pattern pointsPattern = Pattern.compile("(?<=duration:)[ ]*[\\d:.]*",
                        Pattern.MULTILINE);
                Matcher matcher = pointsPattern.matcher(line);
                if (matcher.find()) {
                    // Group Duration
                    rawDuration = matcher.group(0);
                    rawDuration = rawDuration.replace("duration:", "").trim();
                }
            }
            return rawDuration;
        }

        @Override
        public void onExit(int triggerCode) {
            // Nothing
        }

        @Override
        public void onProcessStart(Process process) {
            super.onProcessStart(process);
        }

        @Override
        public void onOutput(String outLine) {
            Logger.info("Shell::ClipInfo::", outLine);
            // Lower-casing here is what lets the lower-case labels below match the log text
            // whatever its case.
            outLine = (outLine == null ? "" : outLine).toLowerCase().trim();
            if (outLine.contains("duration:")) {
                String durationString = extractDuration(outLine);
                info.durationText = durationString;
                info.durationMillis = (long) parseTimeToMillis(info.durationText);
                Logger.info("Shell::VideoInfo::duration: ", info.durationText + ", " + info.durationMillis);
            } else if (outLine.contains(": video:")) {
                String videoInfo = parseVideoInfo(outLine);
                Logger.info("Shell::VideoInfo: ", videoInfo);
                if (videoInfo != null) {
                    // A missing part arrives as the text "null", so the field holds that word and
                    // hasVideo still reports true.
                    String[] videoInfoAttrs = videoInfo.split(",");
                    info.videoCodec = videoInfoAttrs[0];
                    info.videoResolution = videoInfoAttrs[1];
                    info.videoBitrate = videoInfoAttrs[2];
                    info.videoFps = videoInfoAttrs[3];
                }
            } else if (outLine.contains(": audio:")) {
                String audioInfo = parseAudioInfo(outLine);
                Logger.info("Shell::AudioInfo: ", audioInfo);
                if (audioInfo != null) {
                    String[] audioInfoAttrs = audioInfo.split(",");
                    info.audioCodec = audioInfoAttrs[0];
                    info.audioSampleRate = audioInfoAttrs[1];
                    info.audioChannels = audioInfoAttrs[2];
                    info.audioBitrate = audioInfoAttrs[3];
                }
            }

            // Matches lines such as "rotate          : 90", strips the spaces to "rotate:90" and
            // keeps "90"; a sign, as in "-90", is kept.
            Pattern pattern = Pattern.compile("rotate[ ]*:[ ]*[\\d+-]*", Pattern.MULTILINE);
            Matcher matcher = pattern.matcher(outLine);
            if (matcher.find()) {
                String rotation = matcher.group(0);
                rotation = rotation.replaceAll(" ", "").trim();
                String[] splitRotation = rotation.split(":");
                if (splitRotation.length >= 2) {
                    rotation = splitRotation[1];
                    info.rotation = rotation.trim();
                    Logger.info("Shell::VideoInfo::rotate: ", info.rotation);
                }
            }
        }
    }

    /**
     * Forwards each line from the reader thread to the observer, dropping lines when no observer
     * was given.
     */
    private class ProcessOutputThread extends ProcessStreamReader implements ProcessStreamReader.LineListener {
        private ShellObserver observer;

        ProcessOutputThread(String tag, InputStream is, ShellObserver processCallback) {
            super(tag, is);
            observer = processCallback;
        }

        @Override
        public void onLine(String line) {
            ShellObserver l = observer;
            if (l != null) l.onOutput(line);
        }

    }

}
