<?php
/*
 * Stand-in for the college's server, which can't be had here: a small working replacement.
 * Run as a router script: php -S 127.0.0.1:8765 stubs/server/query.php
 *
 * query.php?select=<columns>&from=<tables>[&where=<condition>][&and=<condition>] runs
 * SELECT <select> FROM <from> [WHERE <where>] [AND <and>] on the seed data of seed.sql and answers
 * the rows as a JSON array of objects keyed by column name; an SQL error answers a plain-text body.
 * The clauses are SQL text, as the app writes them.
 * <any path>statuses/user_timeline.json?screen_name=<name> answers that user's seed tweets, newest
 * first, in the JSON form of Twitter's REST API (twitter4j's restBaseURL points here in the tests).
 */
$db = new PDO('sqlite::memory:');
$db->setAttribute(PDO::ATTR_ERRMODE, PDO::ERRMODE_EXCEPTION);
$db->exec(file_get_contents(__DIR__ . '/seed.sql'));

$path = parse_url($_SERVER['REQUEST_URI'], PHP_URL_PATH);
try {
    if (substr($path, -strlen('statuses/user_timeline.json')) === 'statuses/user_timeline.json') {
        $name = isset($_GET['screen_name']) ? $_GET['screen_name'] : '';
        $statement = $db->prepare('SELECT id, created_at, text FROM Tweets WHERE screen_name = ? ORDER BY id DESC');
        $statement->execute(array($name));
        $tweets = array();
        foreach ($statement->fetchAll(PDO::FETCH_ASSOC) as $tweet) {
            $tweet['id'] = (int) $tweet['id'];
            $tweet['id_str'] = (string) $tweet['id'];
            $tweet['user'] = array('id' => 1, 'name' => $name, 'screen_name' => $name);
            $tweets[] = $tweet;
        }
        $rows = $tweets;
    } else {
        $sql = 'SELECT ' . $_GET['select'] . ' FROM ' . $_GET['from'];
        if (isset($_GET['where'])) $sql .= ' WHERE ' . $_GET['where'];
        if (isset($_GET['and'])) $sql .= ' AND ' . $_GET['and'];
        $rows = $db->query($sql)->fetchAll(PDO::FETCH_ASSOC);
    }
    header('Content-Type: application/json');
    echo json_encode($rows);
} catch (Exception $e) {
    http_response_code(500);
    header('Content-Type: text/plain');
    echo 'Error: ' . $e->getMessage();
}
