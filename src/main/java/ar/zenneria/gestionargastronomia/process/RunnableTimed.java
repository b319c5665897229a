/*
 * Wraps a Runnable that runs directly through run, or from timerTick once more than seconds ticks
 * have passed. hurryUp makes the next tick fire.
 */
package ar.zenneria.gestionargastronomia.process;

public class RunnableTimed implements Runnable{
    Runnable r;
    int seconds;
    private int tick = 0; // timer tick (seconds)
    public void run() {
        r.run();
    }

    public RunnableTimed(Runnable r, int seconds) {
        this.r = r;
        this.seconds = seconds;
    }

    public void hurryUp() {
        // Pushing tick past seconds makes the next timerTick fire; with seconds 5, tick becomes 6
        // and the next tick's 7 exceeds 5.
        tick = seconds + 1;
    }

    /** Call this each second */
    public void timerTick() {
        tick ++;
        // With seconds 3, ticks 1 to 3 do nothing, and tick 4 runs r and resets the count to 0.
        if (tick > seconds) {
            r.run();
            tick = 0;
        }
    }
}
