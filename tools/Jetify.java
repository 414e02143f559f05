import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

/** Rewrites a library built on the old support library to androidx (run by the build on rey material). */
public class Jetify {
    public static void main(String[] args) {
        File from = new File(args[0]);
        File to = new File(args[1]);
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        processor.transform2(Collections.singleton(new FileMapping(from, to)), true, false);
    }
}
