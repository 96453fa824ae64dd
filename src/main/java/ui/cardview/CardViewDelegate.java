package ui.cardview;

/** What CardViewDrawableImpl21 is handed for a card: the card with its background drawable. */
public interface CardViewDelegate {
}
