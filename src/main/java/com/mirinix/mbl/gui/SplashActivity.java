/*
 * Opening screen that starts NovaMainActivity either after 1.5 seconds or as soon as the screen is
 * touched, whichever comes first. If the screen is paused before either happens, the wait is cut
 * short and no navigation takes place.
 */
package com.mirinix.mbl.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * Activity de abertura que carrega a tela principal.
 */
public class SplashActivity extends AppCompatActivity {

    private Thread mSplashThread;
    private boolean mblnClicou = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSplashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Inside the thread, this is the thread object itself: the same monitor
                    // onTouchEvent locks through mSplashThread. So its notifyAll ends the wait
                    // early.
                    synchronized (this) {
                        // aguarda por 1,5 segundos
                        wait(1500);
                        mblnClicou = true;
                    }
                } catch (InterruptedException ex) {
                    // faz nada
                }

                // The flag is false only when onPause interrupted the wait before any touch. That
                // skips finishing and opening the main screen.
                if (mblnClicou) {
                    finish();

                    // entra no menu principal
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, NovaMainActivity.class);
                    startActivity(intent);
                }
            }
        };

        mSplashThread.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Interrupting the thread makes wait throw InterruptedException, which skips the line that
        // sets the flag.
        mSplashThread.interrupt();
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Only the first press matters: it sets the flag and wakes the waiting thread, which then
        // opens the main screen.
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            synchronized (mSplashThread) {
                mblnClicou = true;
                mSplashThread.notifyAll();
            }
        }
        return true;
    }

}
