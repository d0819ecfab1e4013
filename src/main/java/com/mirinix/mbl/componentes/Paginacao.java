/*
 * Draws a row of page dots, one per page in quantidade, with the dot at index selecionado in
 * orange and the others in grey. Callers set the two values; onDraw reads them on each pass and
 * sizes the dots from the count.
 */
package com.mirinix.mbl.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mirinix.mbl.R;

/**
 * Controle para indicação de paginação.
 */
public class Paginacao extends View {

	private Paint paintLaranja;
	private Paint paintCinza;
	
	private Integer quantidade;
	private Integer selecionado;
	
	public Paginacao(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setBackgroundColor(context.getResources().getColor(R.color.white));
		paintLaranja = new Paint(); paintLaranja.setAntiAlias(true); paintLaranja.setARGB(0xFF, 0xAC, 0x58, 0x13);
		paintCinza = new Paint(); paintCinza.setAntiAlias(true); paintCinza.setARGB(0xFF, 0xAA, 0xAA, 0xAA);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// A null selection is treated as the first page.
		if(selecionado == null) selecionado = 0;
		int cx, cy, cr;
		int d, m;
		int w = getWidth();

		if(quantidade!=null && selecionado!=null) {
			// Raio e espaçamento dos círculos diminuem conforme a quantidade de páginas
			if(quantidade>30) {
				if(quantidade>50) {
					cr = 1;
					m = 1;
				} else {
					cr = 2;
					m = 1;
				}
			} else {
				cr = 10;
				m = 2;
			}

			d = cr*2;
			cy = cr+m;
			// First centre, placing the row around the middle: width 300, 5 pages, cr 10 and m 2
			// give d 20 and cx = 150 - 55 + 10 = 105, then 127, 149, 171, 193.
			cx = w/2 - quantidade*(d+m)/2+cr;
			
			for(int i=0; i<quantidade; i++) {
				if(i==selecionado) {
					canvas.drawCircle(cx, cy, cr, paintLaranja);
				} else {
					canvas.drawCircle(cx, cy, cr, paintCinza);
				}
				cx += d+m;
			}
		}
		
		// Requests another draw at the end of each pass, so new setter values appear without the
		// caller invalidating the view.
		invalidate();
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}
	
	public Integer getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Integer selecionado) {
		this.selecionado = selecionado;
	}
	
	public void atualiza() {
		this.refreshDrawableState();
	}
}
