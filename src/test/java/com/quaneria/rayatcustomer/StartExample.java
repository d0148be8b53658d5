package com.quaneria.rayatcustomer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaneria.rayatcustomer.activities.StartActivity;

import org.junit.Test;

/**
 * The README's example, not a test: opens the launcher, follows the screen that it starts and
 * prints the texts shown there (an empty field as its [hint]).
 */
public class StartExample extends AppTest {

    @Test
    public void showFirstScreen() throws Exception {
        Activity screen = follow(open(StartActivity.class));
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView field = (TextView) view;
            System.out.println(field.length() > 0 ? field.getText() : "[" + field.getHint() + "]");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
