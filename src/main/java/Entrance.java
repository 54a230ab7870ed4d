/*
 * Starts the program. On the Swing event thread it parses command-line options into the shared
 * static settings Language.lang and Cache.path. It then checks the output path and creates its
 * parent directory. Next it loads the icon table, applies the system look and feel, and opens a
 * Frame with the output path and screen size. A missing output path, a failed directory creation
 * or any throwable ends the process with status -1, after logging through Util.traceError.
 */
import assets.IconManager;

import gui.Frame;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import logic.Cache;
import logic.Language;
import logic.Util;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;

public class Entrance {

    public static void main(String[] args) throws Exception {
        // All startup runs inside invokeLater, so main returns at once and every Swing object is
        // created on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    CommandLineParser parser = new DefaultParser();
                    Options options = new Options();
                    options.addOption("lang", "language", true, "Set language (0:English | 1:Chinese)");
                    options.addOption("setting", "setting path", true, "set Setting path");
                    options.addOption("output", "output path", true, "set output path");
                    // At least two tokens are needed: "-output out.mp4" passes, a lone "-lang"
                    // does not. Passing this check without -output still exits below, because p
                    // stays null.
                    if (args.length > 1) {
                        String p = null;
                        CommandLine commandLine = parser.parse(options, args);
                        if (commandLine.hasOption("lang")) {
                            // A non-numeric value throws NumberFormatException, which the outer
                            // catch logs before exiting.
                            Language.lang = Integer.parseInt(commandLine.getOptionValue("lang"));
                        }
                        if (commandLine.hasOption("setting")) {
                            Cache.path = commandLine.getOptionValue("setting");
                        }
                        if (commandLine.hasOption("output")) {
                            p = commandLine.getOptionValue("output");
                        }
                        if (p == null) {
                            Util.traceError("Set output path.");
                            System.exit(-1);
                        }
                        File file = new File(p);
                        // a bare file name has no parent; it goes to the working directory
                        if (file.getParentFile() != null && !file.getParentFile().exists()) {
                            if (file.getParentFile().mkdirs() == false) {
                                Util.traceError("create parent directory failed！");
                                System.exit(-1);
                            }
                        }
                        // The constructor fills the static icon map, so it must run before
                        // anything calls IconManager.getIcon.
                        new IconManager();
                        // Set before the Frame is built, so the components it creates use the
                        // system look and feel.
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
                        new Frame(p, s);
                    } else {
                        Util.traceError("Please set Language and Output");
                        System.exit(-1);
                    }
                } catch (Throwable ex) {
                    Util.traceError(ex.getMessage());
                    System.exit(-1);
                }
            }
        });
    }
}
