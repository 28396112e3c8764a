// Rewrites the android.support references of the AARs in a directory to androidx (jetifier), in place.
// Usage: java -cp 'jetifier-jars/*' tools/Jetify.java DIR NAME_PREFIX...
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        File dir = new File(args[0]);
        for (File in : dir.listFiles()) {
            if (!in.getName().endsWith(".aar") || Arrays.stream(args, 1, args.length).noneMatch(in.getName()::startsWith)) continue;
            File out = new File(dir, "jetified/" + in.getName());
            processor.transform2(Set.of(new FileMapping(in, out)), true, false);
            Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
