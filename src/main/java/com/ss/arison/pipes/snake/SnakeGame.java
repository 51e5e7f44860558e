/*
 * Runs a snake game on a byte grid the size of the board, where 1 marks snake or food cells and 0
 * marks empty ones. init must come before startGame: it stores the board, snake and view, marks
 * the snake's cells and places food on a random cell the snake does not cover. startGame launches
 * a thread that, on each tick, calls the snake's move with the current food, updates and redraws
 * the grid, and calls the view's die when the move gives no head or the head leaves the board.
 */
package com.ss.arison.pipes.snake;

import java.util.Random;

import unnamed.DebugTrace;

class SnakeGame {
    private Board board;
    private Snake snake;

    /**
     * volatile so that the loop thread sees writes made by startGame and stopGame on other
     * threads.
     */
    private volatile boolean running = false;
    private byte[][] grid;

    private void allocateGrid(Board board) {
        int height = board.height;
        int width = board.width;

        grid = new byte[height][width];
        for (byte[] aGrid : grid) {
            for (int phase = 0; phase < aGrid.length; ++phase) {
                aGrid[phase] += 0;
            }
        }
    }

    private void clearCell(Cell cell) {
        grid[cell.y][cell.x] = 0;
    }

    private void moveSnake(Snake oldSnake, Cell newhead) {
        // The tail comes from the copy taken before the move, so the cell the snake just left is
        // cleared.
        clearCell(oldSnake.getTail());
        fillCell(newhead);
        this.view.draw(this.grid);
    }

    private void fillCell(Cell cell) {
        grid[cell.y][cell.x] = 1;
    }

    private Cell findFreeCell() {
        Cell dot;

        do {
            dot = randomCell();
        } while (snake.contains(dot));

        String string = "dot:" + dot.x + "," + dot.y;
        DebugTrace.trace();

        return dot;
    }

    private Cell randomCell() {
        // Math.abs of each remainder keeps x within 0..width-1 and y within 0..height-1.
        return new Cell(Math.abs(new Random().nextInt() % board.width),
                Math.abs(new Random().nextInt() % board.height));
    }

    public void startGame() {
        this.running = true;
        (new GameLoop()).start();
    }

    public void init(Board board, Snake snake, SnakeView view) {
        this.board = board;
        this.snake = snake;
        this.view = view;

        allocateGrid(board);

        for (Cell cell : snake.getCells()) {
            fillCell(cell);
        }

        this.food = findFreeCell();
        fillCell(this.food);
    }

    public void stopGame() {
        this.running = false;
    }

    public Snake getSnake() {
        return snake;
    }

    private Cell food;
    private SnakeView view;

    private class GameLoop extends Thread {

        public void run() {
            // stopGame takes effect only here, so a tick already past this check still sleeps and
            // moves once more.
            while (SnakeGame.this.running) {
                // Integer division steps the delay by 10 ms per ten cells: 25 cells give 350 - 20
                // = 330 ms, and from 100 cells up the delay stays at 250 ms.
                try {
                    // The game speeds up as the snake grows, down to a minimum delay
                    sleep((long) Math.max(250, 350 - snake.cells.size() / 10 * 10));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The copy keeps the tail from before the move, which moveSnake then clears.
                Snake newSnake = SnakeGame.this.snake.copy();
                Cell newHead = SnakeGame.this.snake.move(SnakeGame.this.food);

                if (newHead != null) {
                    // Eating the food places a new one on a free cell
                    if (newHead.equals(SnakeGame.this.food)) {
                        SnakeGame.this.food = SnakeGame.this.findFreeCell();
                        SnakeGame.this.fillCell(SnakeGame.this.food);
                    }
                    if (!SnakeGame.this.board.isOutOfBounds(newHead)) {
                        SnakeGame.this.moveSnake(newSnake, newHead);
                        continue;
                    }
                }
                // Reached when move returns null or the new head is out of bounds; the thread ends
                // after notifying the view.
                SnakeGame.this.view.die();
                return;
            }

        }
    }
}
