package br.com.pelrivio.car;

import android.content.Context;
import android.view.View;

/**
 * A car on the board. It covers the cells from (iStart, jStart) to (iEnd, jEnd); direcao is 2 for
 * a horizontal car and 1 for a vertical one, valor is the number the car has in the level grid.
 */
public class Peca extends View {

    private int iStart;
    private int jStart;
    private int iEnd;
    private int jEnd;
    private int tamanho;
    private final int valor;
    private final int direcao;
    private int idSom;

    public Peca(Context context, int valor, int direcao) {
        super(context);
        this.valor = valor;
        this.direcao = direcao;
    }

    public int getiStart() {
        return iStart;
    }

    public void setiStart(int iStart) {
        this.iStart = iStart;
    }

    public int getjStart() {
        return jStart;
    }

    public void setjStart(int jStart) {
        this.jStart = jStart;
    }

    public int getiEnd() {
        return iEnd;
    }

    public void setiEnd(int iEnd) {
        this.iEnd = iEnd;
    }

    public int getjEnd() {
        return jEnd;
    }

    public void setjEnd(int jEnd) {
        this.jEnd = jEnd;
    }

    public int getTamanho() {
        return tamanho;
    }

    public void setTamanho(int tamanho) {
        this.tamanho = tamanho;
    }

    public int getValor() {
        return valor;
    }

    public int getDirecao() {
        return direcao;
    }

    public int getIdSom() {
        return idSom;
    }

    public void setIdSom(int idSom) {
        this.idSom = idSom;
    }
}
