/*
 * Declares an empty package-private class with no fields or methods.
 */
package public_.native_.ads.executor;

final class SuppressionStrategyStub {}
