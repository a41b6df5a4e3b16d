/*
 * Runs a 6x6 sliding-block puzzle screen. renderizarImplementacaoFase loads the current level's
 * board into matriz and scans it into Peca views: runs of equal odd values become horizontal
 * pieces and runs of equal even values become vertical ones. It places them on a 75-unit grid.
 * Drag gestures call mover, which checks the target cell, updates matriz and the piece's bounds,
 * shifts its margins one cell and records the move for undo. After each mover call, row 2 is
 * checked: once nothing positive lies right of the value-1 car, an exit animation runs and, after
 * delays, the inherited completou flag is set.
 */
package br.com.pelrivio.car;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.pelrivio.gamemaker.ApplicationContext;
import br.com.pelrivio.gamemaker.LayoutUtils;
import br.com.pelrivio.gamemaker.PnlAbstractFase;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PnlImplementacaoTela  extends PnlAbstractFase{

    /**
     * ID_CARRO_SAINDO is played only when the main car leaves the board; the other five are
     * assigned to pieces during render according to the image each piece gets.
     */
    public static final int ID_CARRO_SAINDO = 0;
    public static final int ID_CARRO = 1;
    public static final int ID_MOTO1 = 2;
    public static final int ID_MOTO2 = 3;
    public static final int ID_CAMINHAO = 4;
    public static final int ID_TRATOR = 5;
    
    /**
     * Set once by getInstance and then returned to every caller.
     */
    static PnlImplementacaoTela instance;
    
    RelativeLayout container;
    Peca pecaPrincipal;
    /**
     * Left and top offsets of grid cell (0,0), in the same units as the 75-per-cell piece sizes
     * passed to LayoutUtils.getRelativeLayout.
     */
    private final int MARGEM_ESQUERDA = 18; 
    private final int MARGEM_CIMA = 180;
    private final int MARGEM_DIREITA = 450;
    private final int MARGEM_BAIXO = 450;        
    /**
     * Pieces of the current board in scan order: horizontal rows first, then vertical columns;
     * cleared and refilled by each render.
     */
    List<Peca> listButton = new ArrayList<Peca>();
    /**
     * Board indexed [row i][column j]: 0 is empty, odd values are horizontal pieces, even values
     * vertical ones, and value 1 is the main car whose path along row 2 decides the win. It stays
     * all zeros until the first render.
     */
    int[][] matriz = {{0, 0, 0, 0, 0, 0}, 
                               {0, 0, 0, 0, 0 ,0},
                               {0, 0, 0, 0, 0 ,0},
                               {0, 0, 0, 0, 0, 0}, 
                               {0, 0, 0, 0, 0, 0}, 
                               {0, 0, 0, 0, 0, 0}};
    
    /**
     * Where the latest ACTION_DOWN landed, relative to the touched view; one pair shared by all
     * pieces' listeners.
     */
    int xIniciouClique;
    int yIniciouClique;
    int moves;
    /**
     * Read by mover and by the exit sequence before each sound is played.
     */
    boolean somHabilitado = true;    
    /**
     * Set when the exit animation starts; it blocks further drags and a second exit, and only a
     * render clears it.
     */
    boolean jaIniciouAnimacaoFinal = false;
    /**
     * Parallel stacks: index n of historicoMovimento is the piece moved and index n of
     * historicoMovimentoDir its direction string.
     */
    List<Peca> historicoMovimento = new ArrayList<Peca>();
    List<String> historicoMovimentoDir = new ArrayList<String>();
            
    ImageButton btnRetry;
    ImageButton btnSom;
    ImageButton btnUndo;
    TextView textMoves;
    
    /**
     * Private so that the screen is only built through getInstance; it sets up the toolbar,
     * registers sounds and adds the piece container, while the board itself is left to
     * renderizarImplementacaoFase.
     */
    private PnlImplementacaoTela(Context context) {
        super(context);
        
        btnRetry = new ImageButton(context);
        btnSom = new ImageButton(context);
        btnUndo = new ImageButton(context);
        textMoves = new TextView(context);
        // Arguments are width, height, left and top, the same order the pieces use in render, so
        // the three buttons sit side by side near the top.
        btnRetry.setLayoutParams(LayoutUtils.getRelativeLayout(69, 69, 205, 10));
        btnSom.setLayoutParams(LayoutUtils.getRelativeLayout(69, 69, 304, 10));
        btnUndo.setLayoutParams(LayoutUtils.getRelativeLayout(69, 69, 400, 10));        
        textMoves.setLayoutParams(LayoutUtils.getRelativeLayout(82, 52, 88, 20));        
        textMoves.setTextColor(Color.WHITE);
        textMoves.setTextSize(18); 
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/SHOWG.TTF");
        textMoves.setTypeface(font);
        textMoves.setGravity(Gravity.CENTER);
        
        btnRetry.setBackgroundResource(R.drawable.restart);
        btnSom.setBackgroundResource(R.drawable.sound);
        btnUndo.setBackgroundResource(R.drawable.undo);
        
        // Undo pops the newest entry from both history stacks together, so the two lists stay the
        // same length.
        btnUndo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {                
                int index = historicoMovimento.size()-1;
                // An empty history gives index -1 and the click does nothing.
                if(index > -1){
                    Peca peca = historicoMovimento.remove(index);
                    String dir = historicoMovimentoDir.remove(index);
                    
                    // Reversing the stored direction sends the piece back along its own axis.
                    // Moves are undone newest first, so the cell the piece left is empty again
                    // when its reverse runs.
                    if(dir.equals("dir")){
                        dir = "esq";
                    }else if(dir.equals("esq")){
                        dir = "dir";
                    }else if(dir.equals("cima")){
                        dir = "baixo";
                    }else if(dir.equals("baixo")){
                        dir = "cima";
                    }                    
                    // Passing false makes mover decrement moves instead of pushing a new history
                    // entry, so undoing never grows the stacks.
                    mover(dir, peca, false);
                }
            }
        });

         btnSom.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Only the flag and icon change here; sounds already playing are not stopped.
                somHabilitado = !somHabilitado;
                if(somHabilitado)
                    btnSom.setBackgroundResource(R.drawable.sound);
                else
                    btnSom.setBackgroundResource(R.drawable.soundoff);
            }
        });
                
        
        btnRetry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Retry rebuilds the same level from the level tables, discarding moves, history
                // and the exit state.
                renderizarImplementacaoFase();
            }
        });
        
               
        container = new RelativeLayout(ApplicationContext.getInstance().getActivityPrincipal());        
         
        
        // Sounds are loaded through the inherited soundManager before any piece exists, so a
        // piece's sound id can be played from its first move.
        soundManager.initSounds(ApplicationContext.getInstance().getActivityPrincipal());        
        // The sound slots are the ID_ constants above, because pieces store those constants and
        // playSound takes them as slot numbers.
        soundManager.addSound(ID_CARRO_SAINDO, R.raw.carrosaindobuzina);
        soundManager.addSound(ID_CARRO, R.raw.carro);
        soundManager.addSound(ID_MOTO1, R.raw.moto1);
        soundManager.addSound(ID_MOTO2, R.raw.moto2);
        soundManager.addSound(ID_CAMINHAO, R.raw.caminhao);
        soundManager.addSound(ID_TRATOR, R.raw.trator);
        soundManager.setVolume(0.8f);
        
        
        // The full-screen container holds the buttons and every piece; render clears and refills
        // it.
        container.setLayoutParams(LayoutUtils.getLayoutFullScreen());        
        addView(container);
        
        // The inherited progress bar and score text stay hidden on this screen.
        progressBar.setVisibility(ProgressBar.INVISIBLE);
        textPontos.setVisibility(TextView.INVISIBLE);
    }
    
    
    
    /**
     * Lazy single instance: the context is used only on the first call, and later calls get the
     * same screen whatever context they pass.
     */
    public static PnlImplementacaoTela getInstance(Context context){
        if(instance == null){            
            instance = new PnlImplementacaoTela(context);            
        }        
        return instance;
    }        
      
    @Override
    public void atualizarImplementacaoFase() {
       // Refreshing the level does the same full rebuild as rendering it, so any moves in progress
       // are lost.
       renderizarImplementacaoFase();
    }

    
    @Override
    public void renderizarImplementacaoFase() {
        // Reassigned on each render, so a retry starts with the same limit.
        tempoMaximo = 600000;
        
        // Levels are split across twelve tables: 0 to 109 index Levels directly, and each later
        // block of 100 subtracts its start. Level 250, for example, falls in the 210 to 309 block
        // and reads Levels3().matriz3[40]. A level of 1210 or more matches no branch, and matriz
        // keeps the board it already held.
        if(level < 110){
            matriz = new Levels().matriz1[level];
        }else if(level < 210){ 
            matriz = new Levels2().matriz2[level - 110];                      
        }else if(level < 310){        
            matriz = new Levels3().matriz3[level - 210];              
        }else if(level < 410){    
            matriz = new Levels4().matriz2[level - 310];
        }else if(level < 510){ 
            matriz = new Levels5().matriz1[level - 410];
        }else if(level < 610){ 
            matriz = new Levels6().matriz1[level - 510];
        }else if(level < 710){ 
            matriz = new Levels7().matriz1[level - 610];  
        }else if(level < 810){ 
            matriz = new Levels8().matriz1[level - 710];
        }else if(level < 910){ 
            matriz = new Levels9().matriz1[level - 810];
        }else if(level < 1010){ 
            matriz = new Levels10().matriz1[level - 910];
        }else if(level < 1110){ 
            matriz = new Levels11().matriz1[level - 1010];  
        }else if(level < 1210){ 
            matriz = new Levels12().matriz1[level - 1110];  
        }
        
                        
        // Cleared before the pieces are rebuilt so the new board accepts drags and can trigger its
        // own exit.
        jaIniciouAnimacaoFinal = false;
        
        // Removing every view drops the previous board's pieces. The toolbar views are removed
        // too, which is why they are added back below.
        container.removeAllViews();
        
        // Fresh lists, so undo cannot reach pieces of the previous board.
        historicoMovimento = new ArrayList<Peca>();
        historicoMovimentoDir = new ArrayList<String>();
        
        moves = 0;
        textMoves.setText(moves+"");
        container.addView(btnRetry);
        container.addView(btnSom);
        container.addView(btnUndo);
        container.addView(textMoves);
        
        listButton.clear();
        
         //horizontais (valores impares, direcao 2)
        for(int i = 0 ; i < 6 ; i++ ){
            boolean comecouPeca = false;            
            int tamanho = 0;
            int valor = 0; 
            Peca peca = null;
            
            for(int j = 0 ; j < 6 ; j++){
                int k = matriz[i][j];                              
                // Only odd nonzero cells belong to horizontal pieces; even cells are left for the
                // vertical pass.
                if(k != 0 && k % 2 == 1){
                    if(!comecouPeca){
                        comecouPeca = true;
                        peca = new Peca(ApplicationContext.getInstance().getActivityPrincipal(), k, 2);
                        peca.setiStart(i);
                        peca.setjStart(j);
                        peca.setiEnd(i);
                        tamanho++;
                        valor = k;
                    }else{
                        // The same value extends the run; a different odd value next to it ends
                        // the current piece at j-1 and starts a new one at j.
                        if(k == valor){
                            tamanho++;
                        }else{                            
                            peca.setjEnd(j-1);
                            peca.setTamanho(tamanho);
                            listButton.add(peca);
                            
                            tamanho = 0;
                            
                            if(k != 0 && k % 2 == 1){
                                comecouPeca = true;
                                peca = new Peca(ApplicationContext.getInstance().getActivityPrincipal(), k, 2);                        
                                peca.setiStart(i);
                                peca.setjStart(j);
                                peca.setiEnd(i);
                                tamanho++;
                                valor = k;
                            }else{
                                comecouPeca = false;     
                                tamanho = 0;
                                valor = 0;
                                peca = null;
                            }                                                        
                        }                        
                    }
                }else{
                    // An empty or even cell ends an open run one column earlier.
                    if(comecouPeca){
                        peca.setjEnd(j-1);
                        peca.setTamanho(tamanho);
                        listButton.add(peca);
                        
                        comecouPeca = false;
                        
                        tamanho = 0;
                        valor = 0;
                        peca = null;
                    }                    
                }
                                
                // A run reaching column 5 has no later cell to close it, so it is finished here
                // with jEnd 5.
                if((j == 5) && comecouPeca){
                    peca.setjEnd(j);
                    peca.setTamanho(tamanho);
                    listButton.add(peca);
                }                
            }
        }
        
        
        //verticais (valores pares, direcao 1)
        for(int j = 0 ; j < 6 ; j++ ){
            boolean comecouPeca = false;            
            int tamanho = 0;
            int valor = 0; 
            Peca peca = null;
            
            for(int i = 0 ; i < 6 ; i++){
                
                int k = matriz[i][j];                
                                
                // Only even nonzero cells make vertical pieces, so the odd value 1 is always
                // horizontal.
                if(k != 0 && k % 2 == 0){
                    if(!comecouPeca){
                        comecouPeca = true;
                        peca = new Peca(ApplicationContext.getInstance().getActivityPrincipal(), k, 1);
                        peca.setiStart(i);
                        peca.setjStart(j);
                        peca.setjEnd(j);
                        tamanho++;
                        valor = k;
                    }else{
                        if(k == valor){
                            tamanho++;
                        }else{
                            peca.setiEnd(i-1);
                            peca.setTamanho(tamanho);
                            listButton.add(peca);
                            
                            tamanho = 0;
                            if(k != 0 && k % 2 == 0){
                                comecouPeca = true;
                                peca = new Peca(ApplicationContext.getInstance().getActivityPrincipal(), k, 1);
                                peca.setiStart(i);
                                peca.setjStart(j);
                                peca.setjEnd(j);
                                tamanho++;
                                valor = k;
                            }else{
                                comecouPeca = false;
                                tamanho = 0;
                                valor = 0;                                
                                peca = null;
                            }
                        }                        
                    }
                }else{
                    if(comecouPeca){
                        peca.setiEnd(i-1);
                        peca.setTamanho(tamanho);
                        listButton.add(peca);
                        
                        comecouPeca = false;
                        tamanho = 0;
                        valor = 0;
                        peca = null;
                    }
                }
                
                // A run reaching row 5 is closed here with iEnd 5, since no later cell would end
                // it.
                if((i == 5) && comecouPeca){
                    peca.setiEnd(i);
                    peca.setTamanho(tamanho);
                    listButton.add(peca);
                }                                
            }
        }
        
        

        for(final Peca peca : listButton){
        
            int idImagem;
            
            // imagens escolhidas a partir de ids consecutivos de drawables
            if(peca.getDirecao() == 2){
                // Horizontal pieces span tamanho cells across and one down. A piece at row 2,
                // column 1 gets left 1*75+18 = 93 and top 2*75+180 = 330.
                peca.setLayoutParams(LayoutUtils.getRelativeLayout(peca.getTamanho()*75, 75, peca.getjStart()*75+MARGEM_ESQUERDA, peca.getiStart()*75+MARGEM_CIMA));

                // The value-1 piece becomes pecaPrincipal, which the win check and exit animation
                // act on.
                if(peca.getValor() == 1){
                    pecaPrincipal = peca;
                    idImagem = R.drawable.carro_principal;
                    peca.setBackgroundResource(idImagem);                    
                }else if(peca.getTamanho() == 2 ){                    
                    // The image offset is (iStart*5+jStart) mod 12, counted from carro_1, so the
                    // first image of the series needs consecutive drawable ids. Row 1, column 3
                    // gives 8 and picks carro_1+8.
                    idImagem = R.drawable.carro_1 + ((peca.getiStart()*5 + peca.getjStart())%12);
                    peca.setBackgroundResource(idImagem);                    
                }else{                  
                    // Three-cell pieces use offset (iStart*5+jStart) mod 3 from carro_13. Row 4,
                    // column 0 gives 20 mod 3 = 2.
                    idImagem = R.drawable.carro_13 + ((peca.getiStart()*5 + peca.getjStart())%3);
                    peca.setBackgroundResource(idImagem);                    
                }
            }else{
                // Vertical pieces are one cell wide and tamanho cells tall, using the v_carro
                // series with the same offset formula.
                peca.setLayoutParams(LayoutUtils.getRelativeLayout(75, peca.getTamanho()*75, peca.getjStart()*75+MARGEM_ESQUERDA, peca.getiStart()*75+MARGEM_CIMA));
                
                if(peca.getTamanho() == 2 ){
                    idImagem = R.drawable.v_carro_1 + ((peca.getiStart()*5 + peca.getjStart())%12);
                    peca.setBackgroundResource(idImagem);                    
                }else{
                    idImagem = R.drawable.v_carro_13 + ((peca.getiStart()*5 + peca.getjStart())%3);
                    peca.setBackgroundResource(idImagem);                    
                }
            }
            
                        
            // The sound is chosen by comparing the picked drawable id against the series ids.
            // Offsets 0 to 9 are cars, 10 and 11 motorcycles, 12 a tractor and 13 to 14 trucks,
            // assuming each series is numbered in that order.
            if(idImagem == R.drawable.carro_principal){
                peca.setIdSom(ID_CARRO);
            }else if(idImagem >= R.drawable.carro_1 && idImagem <= R.drawable.carro_10 ||  idImagem >= R.drawable.v_carro_1 && idImagem <= R.drawable.v_carro_10){
                peca.setIdSom(ID_CARRO);
            }else if(idImagem == R.drawable.carro_11 || idImagem == R.drawable.v_carro_11){
                peca.setIdSom(ID_MOTO2);
            }else if(idImagem == R.drawable.carro_12 || idImagem == R.drawable.v_carro_12){
                peca.setIdSom(ID_MOTO1);
            }else if(idImagem == R.drawable.carro_13 || idImagem == R.drawable.v_carro_13){
                peca.setIdSom(ID_TRATOR);
            }else if(idImagem == R.drawable.carro_14 || idImagem == R.drawable.v_carro_14){
                peca.setIdSom(ID_CAMINHAO);
            }else if(idImagem == R.drawable.carro_15 || idImagem == R.drawable.v_carro_15){
                peca.setIdSom(ID_CAMINHAO);
            }
            
            // Added after the toolbar, so pieces are drawn above it where they overlap.
            container.addView(peca);
            
            
            // Each piece has its own listener, while the gesture start position is the shared
            // xIniciouClique/yIniciouClique pair.
            peca.setOnTouchListener(new View.OnTouchListener() {                
                public boolean onTouch(View v, MotionEvent me) {
                    float x = me.getX();
                    float y = me.getY();                                                   
                    
                    // Once the exit animation starts, touches are still consumed but move nothing.
                    if(!jaIniciouAnimacaoFinal){
                        switch (me.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                xIniciouClique = (int) x;
                                yIniciouClique = (int) y;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                System.out.println("on moveee");
                                System.out.println(""+(x - xIniciouClique));
                                // The else-if chain checks right, left, down and then up, and
                                // stops at the first delta over 40 scaled units. A wide horizontal
                                // drag on a vertical piece therefore moves nothing, even when its
                                // vertical delta also passes 40.
                                if(x - xIniciouClique > LayoutUtils.getLarguraEscalada(40)){
                                    if(peca.getDirecao() == 2)
                                        mover("dir", peca);
                                }else if(xIniciouClique - x > LayoutUtils.getLarguraEscalada(40)){
                                    if(peca.getDirecao() == 2)
                                        mover("esq", peca);
                                }else if(y - yIniciouClique > LayoutUtils.getAlturaEscalada(40)){
                                    if(peca.getDirecao() == 1)
                                        mover("baixo", peca);
                                }else if(yIniciouClique - y > LayoutUtils.getAlturaEscalada(40)){
                                    if(peca.getDirecao() == 1)
                                        mover("cima", peca);
                                }   
                                break;
                            }
                    }
                    // Returning true on every event, ACTION_DOWN included, is what lets Android
                    // deliver the following ACTION_MOVE events to this view.
                    return true;
                }
            });
        }      
        
        
        container.setOnClickListener(new View.OnClickListener() {

            // Clicking empty container space prints the board to standard output, one row per
            // line.
            public void onClick(View view) {
                for(int i = 0 ; i < 6 ; i++){
                    String linha = "";
                    for(int j = 0 ; j < 6 ; j++){
                        int k = matriz[i][j];                        
                        linha  += k+"  ";
                    }
                    System.out.println(linha);
                }
            }
        }); 
    }
    
    /**
     * The gesture path: each successful move here counts up and is pushed for undo.
     */
    public void mover(String dir, Peca button){
            mover(dir, button, true);
    }
    
    /**
     * mover trusts the caller to pick a direction along the piece's axis; the touch listener and
     * undo ensure this.
     */
    public void mover(String dir, final Peca button, boolean salvarHistorico){
        RelativeLayout.LayoutParams atual = (RelativeLayout.LayoutParams)button.getLayoutParams();                        
        int novoLeft = atual.leftMargin;
        int novoTop = atual.topMargin;
        int novoRigth = atual.rightMargin;
        int novoBottom = atual.bottomMargin;
        int width = atual.width;
        int heigth = atual.height;
        // One cell in screen units; margins shift by exactly this much per move.
        int deslocamentoX = LayoutUtils.getLarguraEscalada(75);
        int deslocamentoY = LayoutUtils.getAlturaEscalada(75);
        int iStart = button.getiStart();
        int iEnd = button.getiEnd();
        int jStart = button.getjStart();
        int jEnd = button.getjEnd();
        
        // Each direction first tests the board edge and the one cell beyond the piece. A blocked
        // move returns at once, skipping the history, the layout and the win check.
        if(dir.equals("dir")){ 
            if((jEnd == 5) || (matriz[iStart][jEnd+1] != 0)){
                return;
            }
            // A one-cell slide only changes two cells: the trailing end is cleared and the cell
            // ahead is filled. A 3 over row 0, columns 1 to 3, moving right clears [0][1], fills
            // [0][4] and becomes columns 2 to 4.
            matriz[iStart][jStart] = 0;
            matriz[iStart][jEnd+1] = button.getValor();
            
            button.setjStart(jStart+1);                    
            button.setjEnd(jEnd+1);  
            
            novoLeft += deslocamentoX; 
            // The right margin moves opposite to the left one, so the width stays the same.
            novoRigth -= deslocamentoX;
        }else if(dir.equals("esq")){
            if((jStart == 0) || (matriz[iStart][jStart-1] != 0)){
                return;
            }
            matriz[iStart][jStart-1] = button.getValor();
            matriz[iStart][jEnd] = 0;
            
            button.setjStart(jStart-1);                    
            button.setjEnd(jEnd-1);  
            
            novoLeft -= deslocamentoX;
            novoRigth += deslocamentoX;
        }else if(dir.equals("cima")){
            // For a vertical piece jStart equals jEnd, so the column used here is the piece's only
            // column. Piece 4 on rows 3 to 4 of column 2 tests [2][2], fills it and clears [4][2].
            if((iStart == 0 ) || (matriz[iStart-1][jEnd] != 0)){
                return;
            }
            matriz[iStart-1][jStart] = button.getValor();
            matriz[iEnd][jStart] = 0;
            
            button.setiStart(iStart-1);                    
            button.setiEnd(iEnd-1);  
            
            novoTop -= deslocamentoY;
            novoBottom += deslocamentoY;
        }else if(dir.equals("baixo")){
            // Mirror of the upward case: the cell below iEnd is tested, filled with the piece
            // value, and the top cell is cleared.
            if((iEnd == 5) || (matriz[iEnd+1][jEnd] != 0)){
                return;
            }
            matriz[iStart][jStart] = 0;
            matriz[iEnd+1][jEnd] = button.getValor();
            
            button.setiStart(iStart+1);                    
            button.setiEnd(iEnd+1);
            
            novoTop += deslocamentoY;
            novoBottom -= deslocamentoY;
        }               

        // Changed margins mean one of the four branches moved the piece. This is the only case
        // that changes the counter or plays a sound.
        if(novoLeft != atual.leftMargin || novoTop != atual.topMargin || novoRigth != atual.rightMargin || novoBottom != atual.bottomMargin){
            if(salvarHistorico){
                moves++;                            
                historicoMovimento.add(button);
                historicoMovimentoDir.add(dir);
            }else{
                // Undo calls pass false, so the count drops back by the move being reversed.
                moves--;
            }
            
            
            textMoves.setText(moves+"");  
            
            if(somHabilitado)
                soundManager.playSound(button.getIdSom()); 
        }
        
        // New params keep the old size, and the view is updated on the UI thread so this also
        // works when called off it.
        final RelativeLayout.LayoutParams novo = new RelativeLayout.LayoutParams(width, heigth);
        novo.setMargins(novoLeft, novoTop, novoRigth, novoBottom);            
        ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread( new Runnable() {public void run() {                                
                button.setLayoutParams(novo);
        }});


        //depois
        for(int i = 0 ; i < 6 ; i++){
            String linha = "";
            for(int j = 0 ; j < 6 ; j++){
                int k = matriz[i][j];                        
                linha  += ""+k+"  ";                       
            }
            System.out.println(linha);
        }

        // Win check: find the rightmost column in row 2 holding 1, then look for any positive cell
        // to its right. Row {0,1,1,0,0,0} gives index 2 with columns 3 to 5 empty, so the path is
        // free. If row 2 holds no 1, the index stays 0 and columns 1 to 5 are checked.
        boolean caminhoLivre = true;
        int indiceComecouCarro = 0;


        for(int j = 0 ; j < 6 ; j++){                        
            if(matriz[2][j] == 1){                
                indiceComecouCarro = j;
            }
        }

        for(int i = indiceComecouCarro + 1 ; i < 6  ; i++){
            if(matriz[2][i] > 0){
                caminhoLivre = false;
                break;
            }
        }                


        // The animation is loaded on every call but used only when the exit starts below.
        final Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.sliderightoutcarro);

        // This runs after undo moves too, and the flag keeps the exit from starting twice on one
        // board.
        if(caminhoLivre && !jaIniciouAnimacaoFinal){
            jaIniciouAnimacaoFinal = true;
            RelativeLayout.LayoutParams atualPrincipal = (RelativeLayout.LayoutParams)pecaPrincipal.getLayoutParams();
            int novoLeftPrincipal = atualPrincipal.leftMargin;
            int novoTopPrincipal = atualPrincipal.topMargin;
            int novoRigthPrincipal = atualPrincipal.rightMargin;
            int novoBottomPrincipal = atualPrincipal.bottomMargin;        
            int widthPrincipal = atualPrincipal.width;
            int deslocamentoXPrincipal = LayoutUtils.getLarguraEscalada(75);                        

            // The main car grows one cell wider to the right while its left edge stays put, and
            // its image switches to carrofarol.
            RelativeLayout.LayoutParams novoPrincipal = new RelativeLayout.LayoutParams(widthPrincipal + deslocamentoXPrincipal, atualPrincipal.height);                
            novoPrincipal.setMargins(novoLeftPrincipal, novoTopPrincipal, novoRigthPrincipal - deslocamentoXPrincipal, novoBottomPrincipal);
            pecaPrincipal.setLayoutParams(novoPrincipal);

            pecaPrincipal.setBackgroundResource(R.drawable.carrofarol);                                        
            // The waits below act on this board's car, which a retry replaces with a new one.
            final Peca pecaSaindo = pecaPrincipal;
            // The delays run on a plain thread and the view work returns to the UI thread, so the
            // screen does not freeze during the pause.
            new Thread(){
                public void run(){

                    try {
                        sleep(500);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(PnlImplementacaoTela.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread( new Runnable() {
                        public void run() {
                                    // The animation is attached and the car view removed in the
                                    // same UI step, then the exit sound plays if enabled.
                                    anim.setFillAfter( true );
                                    pecaSaindo.setAnimation(anim);

                                    container.removeView(pecaSaindo);

                                    if(somHabilitado)
                                        soundManager.playSound(ID_CARRO_SAINDO);                                                

                                    // A second thread waits before marking the level complete,
                                    // giving the exit time to finish.
                                    new Thread(){
                                        public void run(){
                                            try {
                                                sleep(2500);
                                            } catch (InterruptedException ex) {
                                                Logger.getLogger(PnlImplementacaoTela.class.getName()).log(Level.SEVERE, null, ex);
                                            }
                                            // This is set 2.5 seconds after the car leaves, 3
                                            // seconds after the winning move, unless the board
                                            // was rebuilt meanwhile.
                                            if (pecaPrincipal == pecaSaindo) {
                                                completou = true;
                                            }                                                        

                                        }
                                }.start();
                            }
                    });                            
                }
            }.start();                                                                                
        }            
    }
        
    /**
     * Time ticks, multiplayer moves and button enabling have no effect on this screen.
     */
    @Override
    public void atualizarTempo(int tempo) {    
        
    }

    @Override
    public void drawMoveMultiplayer(String tipo) {
    }

    @Override
    public void initBoard() {
     // Board setup is left entirely to the base class.
     super.initBoard();
    }

    @Override
    public void habilitarBotoes(boolean sim) {
    }
    
     
}
