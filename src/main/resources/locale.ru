Quit: Выход
Back: Назад
Details: Подробно
Search: Поиск
Search result: Результат поиска
Name: имя
Image: рисунок
