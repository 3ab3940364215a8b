/*
 * Holds an ordered list of command-line arguments for the native encoder binary and lets it pass
 * between processes as a Parcelable. The nested Builder appends flags, option pairs and paths to
 * one list. build() wraps that same list without copying it, so later Builder calls still change
 * the built chain. clone() is the way to get an independent copy of the arguments.
 */
package app.media.core.ffmpeg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess,unused")
public class CommandChain implements Parcelable, Cloneable {
    /**
     * The raw argument list; NativeBinaryManager.executeCommand edits it in place, so running a
     * chain changes it.
     */
    private List<String> arguments;

    private CommandChain(List<String> arguments) {
        this.arguments = arguments;
    }

    protected CommandChain(Parcel in) {
        arguments = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.arguments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getArguments() {
        return arguments;
    }

    public static final Creator<CommandChain> CREATOR = new Creator<CommandChain>() {
        @Override
        public CommandChain createFromParcel(Parcel in) {
            return new CommandChain(in);
        }

        @Override
        public CommandChain[] newArray(int size) {
            return new CommandChain[size];
        }
    };

    @Override
    public CommandChain clone() {
        return new CommandChain(new ArrayList<>(this.arguments));
    }

    public static class Builder {
        private List<String> arguments;

        public Builder() {
            this.arguments = new ArrayList<>();
        }

        public Builder addDefaults() {
            // The thread count follows the processor count; for example, 8 cores give "-y",
            // "-threads", "8".
            int cpuCount = Runtime.getRuntime().availableProcessors();
            return addArgument("-y")
                    .addOption("-threads", "" + cpuCount);
        }

        public Builder addOption(Map<String, String> optionsMap) {
            if (optionsMap != null && !optionsMap.isEmpty()) {
                for (Map.Entry<String, String> keyPair : optionsMap.entrySet()) {
                    addOption(keyPair.getKey(), keyPair.getValue());
                }
            }
            return this;
        }

        /**
         * When requested, "-strict experimental" is placed just before the output path.
         */
        public Builder addOutput(String filePath, boolean addExperimental) {
            if (addExperimental) {
                addOption("-strict", "experimental");
            }
            return addPath(filePath);
        }

        /**
         * Each field becomes its own "-metadata" pair, for example "title=Song"; a null value
         * yields the text "title=null".
         */
        public Builder addHeader(String title, String artist, String album) {
            return addOption("-metadata", "title=" + title)
                    .addOption("-metadata", "artist=" + artist)
                    .addOption("-metadata", "album=" + album);
        }

        /**
         * A null name skips the pair, but a null value is still added as a null element. The dash
         * is added before trimming, so "threads" becomes "-threads".
         */
        public Builder addOption(String name, String value) {
            if (name != null) {
                name = name.startsWith("-") ? name : "-" + name;
                arguments.add(name.trim());
                arguments.add(value == null ? null : value.trim());
            }
            return this;
        }

        // Add command line path
        public Builder addPath(String option) {
            if (option != null) {
                arguments.add(option.trim());
            }
            return this;
        }

        // Add Argument
        public Builder addArgument(String option) {
            if (option != null) {
                String key = option.startsWith("-") ? option : "-" + option;
                arguments.add(key.trim());
            }
            return this;
        }

        public CommandChain build() {
            return new CommandChain(this.arguments);
        }
    }
}
