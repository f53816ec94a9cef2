package app.layout.hierarchy;

import app.graph.Graph;

/** Owner of a {@link ListenerAdapter}: holds the view updater refreshed after each layout step. */
class Arranger
    {
    /** Receives the graph after each step; flush() ends the pending update first. */
    interface Updater
        {
        void flush();

        void update( Graph graph );
        }

    private final Updater updater;

    Arranger( final Updater updater )
        {
        this.updater = updater;
        }

    static Updater updater( final Arranger arranger )
        {
        return arranger.updater;
        }
    }
