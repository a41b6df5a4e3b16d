/*
 * Checks the level data in Levels2 and Levels4. Each of the 100 grids in a set must be 6x6, split
 * cleanly into cars and be solvable in 18 to 40 moves. carros reads a grid into cars and asserts
 * its form. menorSolucao then searches breadth-first over car positions, using ocupadas to rebuild
 * the board for a state and saiu to test whether row 2 is clear to the right of the main car. A
 * state is just each car's first cell along its fixed line, so one move changes one number by one.
 */
package br.com.pelrivio.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * Every grid of Levels2 and Levels4 has the level form and can be solved by single-cell moves into
 * free cells until no car cell lies right of the main car in row 2.
 */
public class LevelsDadosTest {

    /** A car: {direction (0 across, 1 down), its line, its first cell, its length}. */
    private static List<int[]> carros(int[][] grade) {
        // Each car is a maximal run of one value along its direction. Odd values are read across
        // rows and even values down columns.
        List<int[]> carros = new ArrayList<int[]>();
        boolean[][] coberta = new boolean[6][6];
        for (int d = 0; d < 2; d++) {
            for (int linha = 0; linha < 6; linha++) {
                int inicio = 0;
                while (inicio < 6) {
                    int valor = d == 0 ? grade[linha][inicio] : grade[inicio][linha];
                    int fim = inicio;
                    // Extends the run while the next cell holds the same value, so two touching
                    // cars with equal values merge into one run.
                    while (fim + 1 < 6 && (d == 0 ? grade[linha][fim + 1] : grade[fim + 1][linha]) == valor) {
                        fim++;
                    }
                    // The parity test stops a vertical car's cells from being read as a horizontal
                    // run, and the reverse. For example, value 82 in a row forms a run of one that
                    // d 0 skips, and d 1 then counts it down its column.
                    if (valor != 0 && valor % 2 == 1 - d) {
                        // A car must be 2 cells long, or 3 for any car except the main one. Two
                        // touching length-2 cars of value 41 merge into a run of 4 and fail here.
                        assertTrue("car of length " + (fim - inicio + 1), fim - inicio == 1 || fim - inicio == 2 && valor != 1);
                        carros.add(new int[] {d, linha, inicio, fim - inicio + 1});
                        for (int k = inicio; k <= fim; k++) {
                            coberta[d == 0 ? linha : k][d == 0 ? k : linha] = true;
                        }
                    }
                    inicio = fim + 1;
                }
            }
        }
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                // Every non-zero cell must belong to a counted run, and no zero cell may.
                assertEquals("cell " + i + "," + j, grade[i][j] != 0, coberta[i][j]);
                assertTrue(Arrays.asList(0, 1, 41, 99, 82, 16).contains(grade[i][j]));
                // Value 1, the main car, may appear only in row 2.
                assertEquals(i == 2 && grade[i][j] == 1, grade[i][j] == 1);
            }
        }
        return carros;
    }

    private static boolean[][] ocupadas(List<int[]> carros, int[] posicoes) {
        boolean[][] ocupada = new boolean[6][6];
        for (int c = 0; c < carros.size(); c++) {
            int[] carro = carros.get(c);
            for (int k = 0; k < carro[3]; k++) {
                // Across cars keep their row and span columns from their position; down cars keep
                // their column and span rows.
                ocupada[carro[0] == 0 ? carro[1] : posicoes[c] + k][carro[0] == 0 ? posicoes[c] + k : carro[1]] = true;
            }
        }
        return ocupada;
    }

    private static boolean saiu(List<int[]> carros, int[] posicoes, int principal) {
        boolean[][] ocupada = ocupadas(carros, posicoes);
        // The main car is two cells long, so when it sits at column 1 this checks columns 3 to 5
        // of row 2.
        for (int j = posicoes[principal] + 2; j < 6; j++) {
            if (ocupada[2][j]) {
                return false;
            }
        }
        return true;
    }

    /** The fewest single-cell moves to a free exit, or -1 when there is none. */
    static int menorSolucao(int[][] grade) {
        List<int[]> carros = carros(grade);
        int principal = -1;
        int[] inicio = new int[carros.size()];
        for (int c = 0; c < carros.size(); c++) {
            inicio[c] = carros.get(c)[2];
            // The main car is the across car whose first cell holds 1.
            if (carros.get(c)[0] == 0 && grade[carros.get(c)[1]][inicio[c]] == 1) {
                principal = c;
            }
        }
        // Makes sure the answer is at least one move.
        assertFalse("starts solved", saiu(carros, inicio, principal));
        Set<String> vistos = new HashSet<String>();
        ArrayDeque<int[]> fila = new ArrayDeque<int[]>();
        vistos.add(Arrays.toString(inicio));
        fila.add(inicio);
        // Each pass over the current queue length handles one depth, so passos is the move count
        // of the states being generated.
        for (int passos = 1; !fila.isEmpty(); passos++) {
            for (int n = fila.size(); n > 0; n--) {
                int[] posicoes = fila.poll();
                boolean[][] ocupada = ocupadas(carros, posicoes);
                for (int c = 0; c < carros.size(); c++) {
                    int[] carro = carros.get(c);
                    for (int passo = -1; passo <= 1; passo += 2) {
                        // The cell the car would enter: the one before its first cell or the one
                        // after its last. A length-3 car at 2 moving forward enters cell 5.
                        int celula = passo < 0 ? posicoes[c] - 1 : posicoes[c] + carro[3];
                        if (celula < 0 || celula > 5
                                || ocupada[carro[0] == 0 ? carro[1] : celula][carro[0] == 0 ? celula : carro[1]]) {
                            continue;
                        }
                        int[] proximas = posicoes.clone();
                        proximas[c] += passo;
                        // The exit is checked as each state is generated, so the first solved
                        // successor gives the shortest count.
                        if (saiu(carros, proximas, principal)) {
                            return passos;
                        }
                        // Arrays.toString keys each state by value, so each arrangement is queued
                        // only once.
                        if (vistos.add(Arrays.toString(proximas))) {
                            fila.add(proximas);
                        }
                    }
                }
            }
        }
        // No reachable arrangement frees the exit, and the test's range check then fails.
        return -1;
    }

    @Test
    public void todasAsGradesTemAFormaDeFaseETemSolucao() {
        for (int[][][] conjunto : new int[][][][] {new Levels2().matriz2, new Levels4().matriz2}) {
            assertEquals(100, conjunto.length);
            for (int[][] grade : conjunto) {
                assertEquals(6, grade.length);
                for (int[] linha : grade) {
                    assertEquals(6, linha.length);
                }
                int passos = menorSolucao(grade);
                // Both too-easy grids and unsolvable ones (-1) fail this range.
                assertTrue("shortest solution " + passos, passos >= 18 && passos <= 40);
            }
        }
    }
}
