package com.galsalia.mediplus;

import android.content.DialogInterface;
import android.support.v7.widget.helper.ItemTouchHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * The app's start (README): starts the backend and mail stand-ins, launches the manifest's launcher activity
 * under Robolectric, lets it run and prints the screen it reaches with its visible texts. With -Dsteps=FILE it
 * then plays a user's steps from that file, one a line, printing the screen after each:
 * type ID TEXT | keys ID TEXT | done ID | click ID | menu ID | pick ID POSITION (ID "dialog": the open dialog's
 * list) | swipe ID POSITION left|right | search TEXT | yes | no | back | wait SECONDS.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void start() throws Exception {
        Backend.start();
        app.launch();
        app.pass(8);
        System.out.println("== " + app.screen());
        String steps = System.getProperty("steps");
        List<String> lines = steps == null ? Collections.emptyList() : Files.readAllLines(Paths.get(steps));
        for (String line : lines) {
            String[] word = line.trim().split(" ", 3);
            if (word[0].isEmpty() || word[0].startsWith("#")) continue;
            switch (word[0]) {
                case "type": app.type(word[1], word.length > 2 ? word[2] : ""); break;
                case "keys": app.keys(word[1], word.length > 2 ? word[2] : ""); break;
                case "done": app.done(word[1]); break;
                case "swipe": app.swipe(word[1], Integer.parseInt(word[2].split(" ")[0]),
                        word[2].endsWith("left") ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT); break;
                case "search": app.search(word.length > 1 ? line.trim().substring(7) : ""); break;
                case "click": app.click(word[1]); break;
                case "menu": app.menu(word[1]); break;
                case "pick": app.pick(word[1], Integer.parseInt(word[2])); break;
                case "yes": app.answer(DialogInterface.BUTTON_POSITIVE); break;
                case "no": app.answer(DialogInterface.BUTTON_NEGATIVE); break;
                case "back": app.back(); break;
                case "wait": app.pass(Integer.parseInt(word[1])); break;
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
            app.pass(2);
            System.out.println("== " + line.trim() + "\n" + app.screen());
        }
    }
}
