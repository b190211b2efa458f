/*
 * A final subclass of Logger2 that adds no members of its own.
 */
package carousel.ui;

import logging.Logger2;

public final class CarouselStrategyBase extends Logger2 {
}
