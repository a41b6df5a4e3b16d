// Stand-in for the Scoreloop leaderboard client: loads a range of the scores kept in memory,
// best first.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a copy of the shared table best first and keeps up to rangeLength scores starting at the
 * 1-based rank.
 */
public class ScoresController extends RequestController {

    private int rangeLength = 25;
    private List<Score> scores = new ArrayList<Score>();

    public ScoresController(RequestControllerObserver observer) {
        super(observer);
    }

    public void setRangeLength(int rangeLength) {
        this.rangeLength = rangeLength;
    }

    /** Ranks count from 1. */
    public void loadRangeAtRank(int rank) {
        List<Score> ordenados;
        synchronized (placar) {
            ordenados = new ArrayList<Score>(placar);
        }
        Collections.sort(ordenados, new Comparator<Score>() {
            public int compare(Score a, Score b) {
                return b.getResult().compareTo(a.getResult());
            }
        });
        int inicio = Math.min(rank - 1, ordenados.size());
        scores = ordenados.subList(inicio, Math.min(inicio + rangeLength, ordenados.size()));
        responder(null);
    }

    public List<Score> getScores() {
        return scores;
    }
}
